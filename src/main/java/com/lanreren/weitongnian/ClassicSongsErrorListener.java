package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

/**
 * Errors are ignored here, so the loading cover and refresh spinner stay as they were.
 */
class ClassicSongsErrorListener extends VolleyErrorListoner {

	final ClassicSongsActivity activity;
	
	ClassicSongsErrorListener(ClassicSongsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error) {

	}

}
