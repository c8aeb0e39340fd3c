/*
 * On a failed password request from GetPasswdActivity, re-enables the submit button and dismisses
 * the loading dialog so the form can be submitted again.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class PasswdErrorListener extends VolleyErrorListoner {

	final GetPasswdActivity activity;

	PasswdErrorListener(GetPasswdActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError e) {
		activity.submitButton.setEnabled(true);
		DialogUtil.dismissDialog(activity.loadingDialog);
	}

}
