/*
 * Handles the response to a book page load: it stamps the current time on a pull-to-refresh label,
 * ends the refresh animation, then lets the activity parse the page.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.LoadingDialog;

import org.json.JSONObject;

class BookInfoLoadListener extends VolleyListerner{
	final BookInfoActivity activity;
	/**
	 * A value of 1 marks a pull-up load from onPullUpToRefresh and updates the footer label; any
	 * other value, such as 2 from pull-down, updates the header label.
	 */
	final int loadType;
	
	BookInfoLoadListener(BookInfoActivity activity, Context context, LoadingDialog dialog, int loadType){
		super(context,dialog);
		this.activity=activity;
		this.loadType=loadType;
	}

	@Override
	public void onSucess(JSONObject response) {
		if(loadType==1){
			// A reload replaces the list; parseBookList then works out noMoreRecords from the page.
			activity.bookList.clear();
			String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			activity.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
			activity.listView.onRefreshComplete();
		}else{
			String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							|DateUtils.FORMAT_SHOW_DATE
							|DateUtils.FORMAT_ABBREV_ALL);
			activity.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
			activity.listView.onRefreshComplete();
		}
		// Parsing runs after onRefreshComplete and receives loadType, so it can tell the two kinds
		// of load apart.
		activity.parseBookList(response, loadType);
	}

	@Override
	public void onToken_out(JSONObject response) {
		activity.showLoginDialog();
	}
}
