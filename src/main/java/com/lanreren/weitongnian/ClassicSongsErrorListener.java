package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

/**
 * On a network error the loading cover is hidden and the refresh spinner ends.
 */
class ClassicSongsErrorListener extends VolleyErrorListoner {

	final ClassicSongsActivity activity;
	
	ClassicSongsErrorListener(ClassicSongsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error) {
		activity.loadingCover.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
	}

}
