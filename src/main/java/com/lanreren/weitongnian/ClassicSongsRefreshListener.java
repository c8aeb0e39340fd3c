/*
 * Drives paging for the classic songs list. A pull-down loads mode 1, which replaces the songs. A
 * pull-up loads mode 2, which appends, unless an empty page was already seen. In that case a
 * ClassicSongsNoMoreRunnable ends the refresh 200 ms later without a request.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ClassicSongsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ClassicSongsActivity activity;
	
	ClassicSongsRefreshListener(ClassicSongsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		try {
			activity.loadPage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(activity.noMoreRecords){
			Handler handler = new Handler();
			handler.postDelayed(new ClassicSongsNoMoreRunnable(this), 200);
		} else {
			try {
				activity.loadPage(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
