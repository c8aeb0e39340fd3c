/*
 * On a request error, hides the loading view and shows the empty cover only while no songs are
 * loaded. Unlike the list listeners, it does not end a pull-to-refresh animation.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class CollectionAlbumErrorListener extends VolleyErrorListoner {

	final CollectionAlbumSongsActivity activity;
	
	CollectionAlbumErrorListener(CollectionAlbumSongsActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error) {
		activity.loadingView.setVisibility(View.GONE);
		if(activity.songs.size() == 0){
			activity.coverView.setVisibility(View.VISIBLE);
		} else {
			activity.coverView.setVisibility(View.GONE);
		}
	}
	
	

}
