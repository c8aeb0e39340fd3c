package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads page 1; pull up loads the next page unless the records are exhausted.
 */
class ChildRearingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final ChildRearingActivity activity;
	ChildRearingRefreshListener(ChildRearingActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh is marked complete after 500 ms, whether or not the load has finished.
		new Handler().postDelayed(new RefreshCompleteRunnable(this), 500);
		activity.loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(activity.noMoreRecords){
			// A pull-up made once the records are exhausted shows the no-more-records state instead
			// of starting another request.
			new Handler().postDelayed(new NoMoreRecordsRunnable(this), 200);
		}else{
			activity.loadPage(2);
		}
	}
}
