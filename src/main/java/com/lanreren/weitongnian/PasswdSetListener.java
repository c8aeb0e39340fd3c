/*
 * Handles GetPasswdActivity's password-set response. Success shows a "password set" toast and
 * finishes the activity, while onRet_0 re-enables the submit button and closes the loading dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class PasswdSetListener extends VolleyListerner {
	final GetPasswdActivity activity;

	PasswdSetListener(GetPasswdActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSucess(JSONObject response) {
		Toast.makeText(activity, "密码设置成功", Toast.LENGTH_SHORT).show();
		activity.finish();
		DialogUtil.dismissDialog(activity.loadingDialog);
	}

	@Override
	public void onRet_0(JSONObject response) {
		// Re-enabled so the form can be submitted again.
		activity.submitButton.setEnabled(true);
		DialogUtil.dismissDialog(activity.loadingDialog);
	}
}
