package com.example.testpic;

/**
 * Reads the albums off the main thread, then tells the activity's handler.
 */
class BucketLoadTask implements Runnable {

	final TestPicActivity activity;

	BucketLoadTask(TestPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadBuckets();
		// Sent only after loadBuckets returns, so the adapter refreshes once the albums are read.
		activity.handler.sendEmptyMessage(0);
	}
}
