/*
 * Handles GetPasswdActivity's code request response. Success disables the get-code button and
 * relabels it to say the code was sent, while onRet_0 re-enables it; both close the loading
 * dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class VerifyCodeListener extends VolleyListerner {

	final GetPasswdActivity activity;

	VerifyCodeListener(GetPasswdActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSucess(JSONObject response) {
		// Disabled so the same button cannot request another code.
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton.setText("验证码已发送");
		DialogUtil.dismissDialog(activity.loadingDialog);
	}

	@Override
	public void onRet_0(JSONObject response) {
		activity.getCodeButton.setEnabled(true);
		DialogUtil.dismissDialog(activity.loadingDialog);
	}

}
