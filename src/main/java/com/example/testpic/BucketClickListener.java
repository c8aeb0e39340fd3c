/*
 * Handles a tap in the album list by opening ImageGridActivity with the tapped album's images,
 * found by list position in the activity's buckets. It asks for a result under
 * Cantent.REQUST_classGroupSelectFile so the selection comes back to TestPicActivity.
 */
package com.example.testpic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanreren.weitongnian.util.Cantent;

import java.io.Serializable;

/**
 * Opens the tapped album's images for selection (request 9).
 */
class BucketClickListener implements AdapterView.OnItemClickListener {

	final TestPicActivity activity;

	BucketClickListener(TestPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) activity.buckets.get(position).images);
		activity.startActivityForResult(intent, Cantent.REQUST_classGroupSelectFile);
	}
}
