package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

/**
 * Run after a pull-up on an exhausted song list; it shows the toast, stamps the footer and ends
 * the refresh.
 */
class ClassicSongsNoMoreRunnable implements Runnable {
	
	final ClassicSongsRefreshListener holder;
	
	ClassicSongsNoMoreRunnable(ClassicSongsRefreshListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void run() {
		Toast.makeText(holder.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
		
		// 更新时间
		String label = DateUtils.formatDateTime(holder.activity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// 显示最后更新的时间
		holder.activity.listView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel(label);
		// 将列表项更新完成
		holder.activity.listView.onRefreshComplete();
	}		
}
