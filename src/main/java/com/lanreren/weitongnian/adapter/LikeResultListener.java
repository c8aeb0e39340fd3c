/*
 * Volley callback that, on success, only redraws the ClassGroupAdapter; the JSON result is not
 * read.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;

import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class LikeResultListener extends VolleyListerner {

	final ClassGroupAdapter adapter;
	
	LikeResultListener(ClassGroupAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	public void onSucess(JSONObject result) {
		adapter.notifyDataSetChanged();
		
	}

}
