/*
 * Lets the signed-in user change their password. The cancel button closes the screen, and the
 * confirm button runs four local checks before posting the old and new passwords to
 * /user/modify_password. Each failed check shows a short toast, toggles the soft keyboard, moves
 * focus to the field at fault and stops there. When all checks pass, a progress dialog is shown
 * and the confirm button is disabled before the request is queued. The reply goes to
 * ChangePasswdListener or ChangePasswdErrorListener, and both are given this activity.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswdActivity extends BaseActivity2 implements
		View.OnClickListener {
	EditText oldPasswordInput, newPasswordInput, repeatPasswordInput;
	private Button cancelButton;
	LoadingDialog progressDialog;
	private RequestQueue requestQueue;
	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Volley queue owned by this activity; submitPasswordChange adds its request here.
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, " 修改密码");
		initViews();
	}

	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.change_password_old_pass);
		newPasswordInput = (EditText) findViewById(R.id.change_password_new_pass);
		repeatPasswordInput = (EditText) findViewById(R.id.change_password_new_repeat);
		cancelButton = (Button) findViewById(R.id.change_password_cancel);
		confirmButton = (Button) findViewById(R.id.change_password_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password_cancel:
			finish();
			break;
		case R.id.change_password_confirm:

			submitPasswordChange();
			break;
		}
	}

	/**
	 * The checks run in a fixed order and the first failure wins. With an empty old password and a
	 * mismatched repeat, only the old-password toast appears.
	 */
	private void submitPasswordChange() {
		if (oldPasswordInput.getText().toString().equals("")) {
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
			((InputMethodManager) ChangePasswdActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			oldPasswordInput.requestFocus();
		} else if (!StringUtils.isGoodPWD(newPasswordInput.getText().toString())) {
			Toast.makeText(this, "新密码必须是6-16位数字或字母组成", Toast.LENGTH_SHORT).show();
			((InputMethodManager) ChangePasswdActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			newPasswordInput.requestFocus();
		} else if (!newPasswordInput.getText().toString()
				.equals(repeatPasswordInput.getText().toString())) {
			Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			((InputMethodManager) ChangePasswdActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			repeatPasswordInput.requestFocus();
		} else if (newPasswordInput.getText().toString()
				.equals(oldPasswordInput.getText().toString())) {
			Toast.makeText(this, "新密码不能和旧密码一样", Toast.LENGTH_SHORT).show();
			((InputMethodManager) ChangePasswdActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			newPasswordInput.requestFocus();
		} else {
			progressDialog = DialogUtil.startProgressDialog(progressDialog,
					ChangePasswdActivity.this, "正在提交...");
			// Disabled before queuing so that a second tap cannot send a duplicate request while
			// this one is pending.
			confirmButton.setEnabled(false);
			// The URL carries uid, token and the user's type as role, paired with the names by
			// position across the two arrays. The JSONObject put calls declare JSONException,
			// which is what the try is for.
			try {
				// Both passwords go in the JSON body of the POST, not in the query string.
				JsonObjectRequest request = new JsonObjectRequest(Method.POST,
						UrlUtils.getHttpsUrl("/user/modify_password",
								new String[] { "uid", "token",
										"role" }, new String[] {
										MainActivity.currentUser.getUid(),
										MainActivity.currentUser.getToken(),
										String.valueOf(MainActivity.currentUser
												.getType()) }),
						new JSONObject().put("oldPasswd", oldPasswordInput
								.getText().toString()).put("newPasswd", newPasswordInput
								.getText().toString()), new ChangePasswdListener(this, this),
						new ChangePasswdErrorListener(this, this));
				requestQueue.add(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
