/*
 * Supplies full-size images to a Gallery, creating a new black-backed ImageView for each position
 * that fills the gallery and is scaled to fit. It also keeps a position field that getItem,
 * getItemId and getView overwrite with the position they were last called with, and that
 * setPosition can set directly.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
	private final List<ImageGalleryData> items;
	private Context context;
	private int position;


	public int getPosition() {
		return this.position;
	}

	public void setPosition(int index){
		this.position = index;
	}

	public ImageGalleryAdapter(Context context, List<ImageGalleryData> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Records the requested position, so the field holds the position of the latest adapter
		// call.
		this.position = position;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		this.position = position;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		// convertView is not reused, so each call creates a new ImageView and starts a new load.
		ImageView iv = new ImageView(context);

		iv.setBackgroundColor(0xff000000);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));

		// The big-image URL loads asynchronously with the loader's default options.
		ImageLoader.getInstance().displayImage(items.get(position).getBigImageUrl(), iv);

		return iv;
	}
}
