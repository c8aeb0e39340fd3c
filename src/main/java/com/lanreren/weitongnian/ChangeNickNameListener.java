/*
 * Handles the nickname-change reply: success updates the in-memory user and closes the screen,
 * onRet_0 only restores the form, and token expiry shows the login dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class ChangeNickNameListener extends VolleyListerner{
	final ChangeNickNameActivity activity;
	
	ChangeNickNameListener(ChangeNickNameActivity activity, Context context){
		super(context);
		this.activity=activity;
	}
	
	@Override
	public void onSucess(JSONObject response) {
		Toast.makeText(activity, "修改昵称成功",
				Toast.LENGTH_SHORT).show();
		// The new name is read from the input field, not from the response, so the field must
		// still hold the value that was sent.
		MainActivity.currentUser.setNickName(activity.nickNameInput.getText()
				.toString());
		DialogUtil.dismissDialog(activity.progressDialog);
		// Result code 1 is set before finish so it is delivered to the starting activity.
		activity.setResult(1);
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
