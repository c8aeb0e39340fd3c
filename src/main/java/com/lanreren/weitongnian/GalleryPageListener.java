/*
 * Keeps GalleryActivity's title counter and currentPosition in step with the selected gallery
 * item.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tianwan.app.weitongnian.R;

class GalleryPageListener implements AdapterView.OnItemSelectedListener {

	final GalleryActivity activity;

	GalleryPageListener(GalleryActivity activity) {
		this.activity = activity;
	}

	/**
	 * The counter is 1-based, so position 0 with 5 images shows "1/5".
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
		((TextView) activity.findViewById(R.id.title)).setText((position + 1) + "/"
                + activity.images.size());
		// Stored so the activity knows which image is selected.
		activity.currentPosition = position;
	}

	/**
	 * Left empty, so the title and currentPosition keep their last values when the selection
	 * clears.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
