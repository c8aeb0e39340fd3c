package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

/**
 * Error listener for the about-school screen: the base class shows the error, and this closes the
 * loading dialog.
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
        DialogUtil.dismissDialog(activity.progressDialog);
    }

}
