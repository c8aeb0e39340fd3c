/*
 * Handles the password-change reply: success saves the new password through SaveDate and closes
 * the screen, onRet_0 re-enables the form, and token expiry shows the login dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.SaveDate;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class ChangePasswdListener extends VolleyListerner{
	final ChangePasswdActivity activity;
	ChangePasswdListener(ChangePasswdActivity activity, Context context){
		super(context);
		this.activity=activity;
	}
	
	@Override
	public void onSucess(JSONObject response) {
		Toast.makeText(activity, "修改密码成功", 
				Toast.LENGTH_SHORT).show();
		// The saved password is taken from the input field, so the field must still hold the
		// submitted value when the reply arrives.
		SaveDate.getInstence(activity).setPwd(activity.newPasswordInput.getText().toString());
		DialogUtil.dismissDialog(activity.progressDialog);
		activity.finish();
	}
	
	@Override
	public void onRet_0(JSONObject response) {
		activity.confirmButton.setEnabled(true);
		DialogUtil.dismissDialog(activity.progressDialog);
	}

	@Override
	public void onToken_out(JSONObject response) {
		activity.showLoginDialog();
	}
}
