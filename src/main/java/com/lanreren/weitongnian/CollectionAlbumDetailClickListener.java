/*
 * Opens SongDetailActivity with request code 99, so the collection album screen receives that
 * activity's result through onActivityResult under code 99.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class CollectionAlbumDetailClickListener implements View.OnClickListener {

	final CollectionAlbumSongsActivity activity;
	
	CollectionAlbumDetailClickListener(CollectionAlbumSongsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SongDetailActivity.class);
		activity.startActivityForResult(intent,99);
	}

}
