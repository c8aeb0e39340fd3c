/*
 * Runs for a pull-up on the classic songs list once noMoreRecords is set. It shows a "no more
 * records" toast, stamps the footer's last-updated label with the current time, and ends the
 * refresh animation.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class ClassicSongsNoMoreRunnable implements Runnable {
	
	final ClassicSongsRefreshListener refreshListener;
	
	ClassicSongsNoMoreRunnable(ClassicSongsRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	@Override
	public void run() {
		Toast.makeText(refreshListener.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
		
		// 更新时间
		String label = DateUtils.formatDateTime(refreshListener.activity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// 显示最后更新的时间
		refreshListener.activity.listView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel(label);
		// 将列表项更新完成
		refreshListener.activity.listView.onRefreshComplete();
	}		
}
