/*
 * Recovers a password in two requests. Both buttons share onClick, which first checks the phone
 * number. The get-code button sends a GET to /user/get_forget_smscode with the phone number. The
 * submit button also checks the SMS code and the new password, then POSTs the password as a JSON
 * body to /user/reset_password, with phone and code in the query string. Each request disables its
 * own button and opens a progress dialog, and the result goes to listener objects that receive
 * this activity.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.StringUtils;

import java.util.Collections;

import org.json.JSONObject;

/**
 * 找回密码: 手机号收短信验证码, 再设置新密码
 */
public class GetPasswdActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneInput, codeInput, passwordInput;
	Button getCodeButton, submitButton;
	LoadingDialog loadingDialog;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_passwd);
		// Each instance of this screen creates its own Volley queue, and both requests below go
		// through it.
		requestQueue = Volley.newRequestQueue(this);
		setTitle(R.id.title, "找回密码");
		phoneInput = (EditText) findViewById(R.id.get_passwd_phone);
		codeInput = (EditText) findViewById(R.id.get_passwd_code);
		passwordInput = (EditText) findViewById(R.id.get_passwd_password);
		getCodeButton = (Button) findViewById(R.id.get_passwd_get_code);
		submitButton = (Button) findViewById(R.id.get_passwd_submit);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = phoneInput.getText().toString();
		// The phone check runs first for either button, so a request never leaves with a number
		// that StringUtils.isPhone rejects.
		if (!StringUtils.isPhone(phone)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (v.getId() == R.id.get_passwd_get_code) {
			// A disabled button fires no clicks, so a second tap cannot queue another SMS request
			// while this one is pending.
			getCodeButton.setEnabled(false);
			// startProgressDialog takes the current dialog and returns the one to keep, so the
			// field always holds the latest dialog.
			loadingDialog = DialogUtil.startProgressDialog(loadingDialog, this, "提交中...");
			// No method and a null body make JsonObjectRequest use GET, so the phone number
			// travels only in the URL.
			requestQueue.add(new JsonObjectRequest(UrlUtils.getHttpsUrl("/user/get_forget_smscode",
					new String[] { "phone" }, new String[] { phone }), null,
					new VerifyCodeListener(this, this), new VerifyCodeErrorListener(this, this)));
			return;
		}
		// Reached only when the clicked view is not the get-code button, which in this layout
		// means the submit button.
		String code = codeInput.getText().toString();
		String password = passwordInput.getText().toString();
		// The checks run in order, code before password, and only the first failure shows a toast.
		if (!StringUtils.isSmsCode(code)) {
			Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isGoodPWD(password)) {
			Toast.makeText(this, "请输入正确的密码由6到16位数字或字母组成", Toast.LENGTH_SHORT).show();
		} else {
			submitButton.setEnabled(false);
			loadingDialog = DialogUtil.startProgressDialog(loadingDialog, this, "提交中...");
			// The password goes in the POST body as {"passwd": ...}, while phone and code are URL
			// parameters built by getHttpsUrl.
			requestQueue.add(new JsonObjectRequest(Request.Method.POST, UrlUtils.getHttpsUrl("/user/reset_password",
					new String[] { "phone", "code" }, new String[] { phone, code }), new JSONObject(Collections.singletonMap("passwd", password)),
					new PasswdSetListener(this, this), new PasswdErrorListener(this, this)));
		}
	}
}
