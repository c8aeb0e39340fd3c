/*
 * Routes pull gestures on the book list: pull-up calls loadBooks(1), and pull-down calls
 * loadBooks(2) unless noMoreRecords is set.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BookInfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final BookInfoActivity activity;
	
	BookInfoRefreshListener(BookInfoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		 // Even with no more records the pull still needs onRefreshComplete, which
		 // BookInfoNoMoreRunnable supplies after 500 ms.
		 if(activity.noMoreRecords) {
			 new Handler().postDelayed(new BookInfoNoMoreRunnable(this), 500);
		 }else{
			 activity.loadBooks(2);
		 }
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadBooks(1);
	}
}
