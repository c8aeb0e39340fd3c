/*
 * Pulling the contact list to refresh calls loadParents on the activity, which restarts the whole
 * contact load.
 */
package com.lanreren.weitongnian;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ContactRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final ContactActivity activity;

    ContactRefreshListener(ContactActivity activity) {
        this.activity = activity;
    }

    
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
       activity.loadParents();
	}
}
