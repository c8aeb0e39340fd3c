/*
 * Opens SongDetailActivity from the classic songs screen on any click, with no extras and no
 * result requested.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class ClassicSongsDetailClickListener implements View.OnClickListener {

	final ClassicSongsActivity activity;
	
	ClassicSongsDetailClickListener(ClassicSongsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SongDetailActivity.class);
		activity.startActivity(intent);
	}
	
}
