/*
 * Click handler that closes ImageGalleryActivity by finishing it.
 */
package com.lanreren.weitongnian;

import android.view.View;

class ImageGalleryCloseListener implements View.OnClickListener {
	
	final ImageGalleryActivity activity;
	
	ImageGalleryCloseListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishing returns to the activity below in the back stack.
		activity.finish();
	}

}
