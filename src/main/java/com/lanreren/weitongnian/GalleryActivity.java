/*
 * Base image browser that later gallery screens extend. onCreate inflates the gallery layout,
 * attaches a back-button listener and an item-selected listener, and binds an ImageGalleryAdapter
 * over the images list. Both listener objects receive this activity, so they can reach its fields.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;

import com.lanreren.weitongnian.adapter.ImageGalleryAdapter;
import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.lanreren.weitongnian.view.GalleryExt;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器: 一次滑动一张, 标题显示 "当前/总数"
 */
public class GalleryActivity extends BaseActivity2 {
	/**
	 * Starts empty and is handed to the adapter in onCreate; nothing in this class adds images to
	 * it.
	 */
	List<ImageGalleryData> images = new ArrayList<ImageGalleryData>();
	int currentPosition;
	ImageGalleryAdapter adapter;
	View noDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		noDataView = findViewById(R.id.gallery_no_data);
		// Subclasses can replace this back listener after calling super.onCreate, because the last
		// listener set on a view is the one that runs.
		findViewById(R.id.scr_title_back).setOnClickListener(new GalleryCloseListener(this));
		adapter = new ImageGalleryAdapter(this, images);
		GalleryExt gallery = (GalleryExt) findViewById(R.id.gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new GalleryPageListener(this));
	}
}
