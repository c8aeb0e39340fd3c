/*
 * Handles LoginActivity's login responses and keeps the typed username and password for the
 * success and verify paths. On success it records an analytics sign-in and a login event, restores
 * the current child from the parsed ParentUser, saves the credentials through SaveDate and swaps
 * LoginActivity for MainActivity. onVerify hands the credentials to VerificationActivity, while
 * onRet_0 only closes the dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;

import com.lanreren.weitongnian.javabean.ParentUser;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.SaveDate;
import com.lanreren.weitongnian.util.VolleyListerner;

import java.util.HashMap;

import org.json.JSONObject;

class LoginSuccessListener extends VolleyListerner {

	final LoginActivity activity;
	final String uname, pwd;

	LoginSuccessListener(LoginActivity activity, Context context, String uname, String pwd) {
		super(context);
		this.activity = activity;
		this.uname = uname;
		this.pwd = pwd;
	}

	@Override
	public void onSucess(JSONObject response) {
		DialogUtil.dismissDialog(activity.progressDialog);
		// Result code 1 is set before finish below, so an activity that started LoginActivity for
		// a result receives it.
		activity.setResult(1);
		com.umeng.analytics.MobclickAgent
				.onProfileSignIn(uname);
		ParentUser user = JsonUtils.objectFromJson(response.toString(),
				ParentUser.class);
		MainActivity.restoreCurrentChild(user,
				SaveDate.getInstence(activity));

		HashMap<String, String> map = new HashMap<String, String>();
		// School and class names come from MainActivity.currentUser, which is read only after
		// restoreCurrentChild has run with the new user.
		map.put("schoolName", MainActivity.currentUser.getSchoolName());
		map.put("className", MainActivity.currentUser.getClassName());
		com.umeng.analytics.MobclickAgent.onEvent(activity,
				"login",
				map);
		// Saved only on this success path, after the user data has been parsed.
		SaveDate.getInstence(activity).setUid(uname);
		SaveDate.getInstence(activity).setPwd(pwd);

		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onRet_0(JSONObject response) {
		DialogUtil.dismissDialog(activity.progressDialog);
	}

	@Override
	public void onVerify(JSONObject response) {
		Intent intent = new Intent(activity, VerificationActivity.class);
		intent.putExtra("uname", uname);
		intent.putExtra("pwd", pwd);
		// Request code 11 identifies the verification result when it returns to LoginActivity.
		activity.startActivityForResult(intent, 11);
		DialogUtil.dismissDialog(activity.progressDialog);
	}

}
