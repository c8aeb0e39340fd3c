/*
 * On a failed login request, logs the Volley error message under the tag "volleyerror" and
 * dismisses LoginActivity's progress dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.zhaojin.utils.LogUtils;

class LoginErrorListener extends VolleyErrorListoner {

	final LoginActivity activity;

	LoginErrorListener(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError e) {
		LogUtils.e("volleyerror", e.getMessage());
		DialogUtil.dismissDialog(activity.progressDialog);
	}

}
