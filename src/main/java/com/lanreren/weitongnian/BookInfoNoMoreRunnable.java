/*
 * Posted with a 500 ms delay by BookInfoRefreshListener when there are no more records; it shows a
 * toast, updates the header time label and ends the refresh animation, so the pull gesture closes
 * without sending a request.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class BookInfoNoMoreRunnable implements Runnable{
	final BookInfoRefreshListener pullListener;
	
	BookInfoNoMoreRunnable(BookInfoRefreshListener pullListener){
		this.pullListener=pullListener;
	}
	
	@Override
	public void run() {
		Toast.makeText(pullListener.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
		String label = DateUtils.formatDateTime(pullListener.activity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		pullListener.activity.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
		pullListener.activity.listView.onRefreshComplete();
	}
}
