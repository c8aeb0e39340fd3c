/*
 * Single-direction pull-to-refresh listener; any pull reloads the whole child list through
 * loadChildren.
 */
package com.lanreren.weitongnian;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChildListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final ChildListActivity activity;
	
	ChildListRefreshListener(ChildListActivity activity){
	    this.activity=activity;
    }
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadChildren();
	}

}
