/*
 * Runs for a pull-up on the child-rearing list once no more records are expected. It shows a "no
 * more records" toast, stamps the footer's last-updated label with the current time, and ends the
 * refresh animation.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class NoMoreRecordsRunnable implements Runnable {

		final ChildRearingRefreshListener listener;
		
		NoMoreRecordsRunnable(ChildRearingRefreshListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void run() {
			Toast.makeText(listener.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
			
			// 更新时间
			String label = DateUtils.formatDateTime(listener.activity,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// 显示最后更新的时间
			listener.activity.listView.getLoadingLayoutProxy(false, true)
					.setLastUpdatedLabel(label);
			// 将列表项更新完成
			listener.activity.listView.onRefreshComplete();
		}		
	}
