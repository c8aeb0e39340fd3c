package com.example.testpic;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the albums once BucketLoadTask has read them.
 */
class BucketLoadHandler extends Handler {

	final TestPicActivity activity;

	BucketLoadHandler(TestPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A Handler built without a looper uses the creating thread's, so the adapter is told
		// there and not on the loading thread.
		activity.adapter.notifyDataSetChanged();
	}
}
