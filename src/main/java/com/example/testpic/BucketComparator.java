package com.example.testpic;

import java.util.Comparator;

/**
 * Orders the albums by their number of images, largest first.
 */
class BucketComparator implements Comparator<ImageBucket> {

	final TestPicActivity activity;

	BucketComparator(TestPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(ImageBucket lhs, ImageBucket rhs) {
		// Descending order: counts 3 and 7 give 4, so the album with 7 images sorts first.
		return rhs.count - lhs.count;
	}
}
