package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

/**
 * Error listener for the about-school screen. It does nothing, so network failures go unhandled
 * here.
 */
class AboutSchoolErrorListener extends VolleyErrorListoner
{
    final AboutSchoolActivity activity;

    AboutSchoolErrorListener(AboutSchoolActivity activity, Context context)
    {
    	super(context);
    	this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
    }

}
