/*
 * Album list screen: the grid adapter is built over the buckets field, and a background thread
 * running BucketLoadTask fills it. loadBuckets fetches albums from ImageManager, drops one album
 * with the fixed name checked below, appends the rest and sorts them with BucketComparator. When
 * the image picker returns RESULT_classGroupSelectFile for REQUST_classGroupSelectFile, this
 * screen closes too.
 */
package com.example.testpic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.lanreren.weitongnian.util.Cantent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestPicActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_LIST = "imagelist";
	GridView gridView;
	BucketAdapter adapter;
	ImageManager imageManager;
	List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	Handler handler = new BucketLoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		setTitle(R.id.title,"");
		imageManager = ImageManager.getInstance();
		imageManager.init(getApplicationContext());
		initViews();
		// Started after initViews, so the adapter already wraps the list that the task fills.
		new Thread(new BucketLoadTask(this)).start();
	}

	final void loadBuckets() {
		List<ImageBucket> buckets = imageManager.getBuckets(false);
		int index = -1;
		for (int i = 0; i < buckets.size(); i++) {
			// Only the first album with this exact name is removed; a bucket with a null name
			// throws here.
			if (buckets.get(i).name.equals("weitongnian")) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			buckets.remove(index);
		}
		// Appends into the list that the adapter already holds, so the grid needs a data-change
		// notification before it shows the albums.
		this.buckets.addAll(buckets);
		Collections.sort(this.buckets, new BucketComparator(this));
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);

		adapter = new BucketAdapter(this, buckets);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		gridView.setOnItemClickListener(new BucketClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==Cantent.REQUST_classGroupSelectFile&&resultCode==Cantent.RESULT_classGroupSelectFile){
			TestPicActivity.this.finish();
		}
	}
	
}
