/*
 * Turns a response's "list" array into ImageGalleryData items with Gson, replaces
 * ImageGalleryActivity's images, shows the no-data view when nothing came back and refreshes the
 * adapter.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

class ImageGalleryLoadListener extends VolleyListerner {
	final ImageGalleryActivity activity;

	ImageGalleryLoadListener(ImageGalleryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSucess(JSONObject response) {
		try {
			// Cleared first, so each response replaces the list; if parsing throws later, the
			// images added so far stay and the adapter is not notified.
			activity.images.clear();
			JSONArray jsonarray = response.getJSONArray("list");
			Gson gson = new Gson();
			for (int i = 0; i < jsonarray.length(); i++) {
				ImageGalleryData image = gson.fromJson(jsonarray.get(i).toString(),
						ImageGalleryData.class);
				activity.images.add(image);
			}
			activity.noDataView.setVisibility(activity.images.isEmpty() ? View.VISIBLE : View.GONE);
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty body, so this callback leaves the gallery unchanged.
	 */
	@Override
	public void onToken_out(JSONObject response) {
	}

}
