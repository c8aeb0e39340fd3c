/*
 * On a request error, hides the loading view and ends the pull-to-refresh animation. The empty
 * cover is shown only when the activity's item list is still empty, so items loaded earlier stay
 * on screen.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class ChildRearingErrorListener extends VolleyErrorListoner {

	final ChildRearingActivity activity;
	
	ChildRearingErrorListener(ChildRearingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error) {
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		if(activity.items.size() == 0){
			activity.coverView.setVisibility(View.VISIBLE);
		} else {
			activity.coverView.setVisibility(View.GONE);
		}
	}

}
