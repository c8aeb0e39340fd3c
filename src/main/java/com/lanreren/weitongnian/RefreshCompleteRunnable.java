/*
 * Ends a pull-up refresh on the child-rearing list without a toast. It stamps the footer's
 * last-updated label with the current time, then completes the refresh so the loading indicator
 * closes.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;

class RefreshCompleteRunnable implements Runnable {

	final ChildRearingRefreshListener listener; 
	
	RefreshCompleteRunnable(ChildRearingRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		String label = DateUtils.formatDateTime(listener.activity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// 显示最后更新的时间
		listener.activity.listView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel(label);

		listener.activity.listView.onRefreshComplete();
	}		
		
}
