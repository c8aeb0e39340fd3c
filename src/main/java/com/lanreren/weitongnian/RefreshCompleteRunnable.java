package com.lanreren.weitongnian;

import android.text.format.DateUtils;

/**
 * Posted after a pull-up finishes, so it stamps the footer (pull-up) loading layout with the
 * current time and ends the refresh spinner.
 */
class RefreshCompleteRunnable implements Runnable {

	final ChildRearingRefreshListener holder; 
	
	RefreshCompleteRunnable(ChildRearingRefreshListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		String label = DateUtils.formatDateTime(holder.activity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// 显示最后更新的时间
		holder.activity.listView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel(label);

		holder.activity.listView.onRefreshComplete();
	}		
		
}
