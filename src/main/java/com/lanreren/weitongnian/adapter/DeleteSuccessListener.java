/*
 * Success callback of deleteMessage: asks the list view to redraw every row from the adapter's
 * current classGroups.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;

import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class DeleteSuccessListener extends VolleyListerner {
	final ClassGroupAdapter adapter;

	DeleteSuccessListener(ClassGroupAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	public void onSucess(JSONObject json) {
		adapter.notifyDataSetChanged();
	}
}
