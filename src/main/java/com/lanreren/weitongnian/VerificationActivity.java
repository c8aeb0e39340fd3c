/*
 * SMS login for an account whose name and password arrive as the "uname" and "pwd" extras.
 * requestSmsCode asks the server to send a code to that name, and login submits the name, the
 * typed code and the device id. Both requests use one Volley queue and reuse one LoadingDialog
 * field, and their results go to listener objects built around this activity.
 * updateSendButton(false) disables the resend button and starts a one-second countdown from 60;
 * updateSendButton(true) cancels it and enables the button again.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.DeviceCode;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;

import java.util.Timer;

public class VerificationActivity extends BaseActivity2 {

	private RequestQueue requestQueue;
	private TextView smsTextView;
	EditText codeInput;
	private Button sendCodeButton;
	Button submitButton;
	String userName;
	String password;
	private String deviceId;
	LoadingDialog progressDialog;

	private Timer countdownTimer;
	/**
	 * Created as the activity is constructed, so it binds to that thread's looper.
	 */
	Handler handler = new CountdownHandler(this);
	// 重发倒计时
	int countdown = 60;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_verification_layout);
		initViews();
		setTextById(R.id.title, "短信验证");
		requestQueue = Volley.newRequestQueue(this);
		userName = getIntent().getStringExtra("uname");
		password = getIntent().getStringExtra("pwd");
		setupViews();
		// Read after setupViews; only login sends it.
		deviceId = DeviceCode.getDeviceId(this);
	}

	private void initViews() {
		smsTextView = (TextView) findViewById(R.id.smstext);
		codeInput = (EditText) findViewById(R.id.identifycode);
		sendCodeButton = (Button) findViewById(R.id.register_code);
		submitButton = (Button) findViewById(R.id.verifiction_submit);
	}

	private void setupViews() {
		smsTextView.setText("你的帐号" + userName + "存在安全限制，请用短信验证登录。");
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		submitButton.setOnClickListener(new VerifyClickListener(this));

	}

	/**
	 * 发送验证码
	 */
	final void requestSmsCode() {
		// DialogUtil receives the current dialog and returns the one to keep, so the field is
		// reassigned on every call.
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this,
				"提交中...");
		// The user name is sent as the phone value, and role "1" goes with both this request and
		// the login.
		JsonObjectRequest smsRequest = new JsonObjectRequest(
				UrlUtils.getHttpsUrl("/user/get_auth_smscode", new String[] {
						"phone", "role" }, new String[] { userName, "1" }),
				null, new SendCodeSuccessListener(this, this),
				new SendCodeErrorListener(this, this));

		requestQueue.add(smsRequest);
	}

	/**
	 * 倒计时 更新按钮文本
	 */
	public void startCountdown() {
		// Resets to 60 on each start. A new Timer replaces the old reference, so stopCountdown
		// cancels only the latest one.
		countdown = 60;
		countdownTimer = new Timer();
		CountdownTask countdownTask = new CountdownTask(this);
		// The first run is immediate (delay 0), and later runs follow every 1000 ms.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}
	
	public void stopCountdown(){
		// startCountdown must have run first; otherwise countdownTimer is null.
		countdownTimer.cancel();
	}

	/**
	 * 用当前倒计时更新按钮文本
	 */
	final void updateCountdownText(int countdown) {
		// A countdown of 42, for example, shows "(42s) 重新发送".
		sendCodeButton.setText("(" + countdown + "s) " + "重新发送");
	}

	/**
	 * 设置验证码按钮
	 * 
	 * @param reset
	 */
	void updateSendButton(boolean reset) {
		// true stops the timer and restores "重新发送"; false locks the button and restarts the count
		// from 60.
		if (reset) {
			stopCountdown();
			sendCodeButton.setText("重新发送");
			sendCodeButton.setEnabled(true);
		} else {
			sendCodeButton.setEnabled(false);
			startCountdown();
		}

	}

	/*
	 * 登录
	 */
	final void login() {
		LogUtils.e("提交", "登录");
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this,
				"登陆中...");
		// The code is sent exactly as typed, with no trimming or length check in this method.
		JsonObjectRequest request = new JsonObjectRequest(
				UrlUtils.getHttpsUrl("/user/login_bySms", new String[] {
						"uname", "code", "role",
						"deviceId" }, new String[] { userName,
						codeInput.getText().toString(), "1", deviceId }), null,
				new LoginSuccessListener2(this, this),
				new LoginErrorListener2(this, this));
		requestQueue.add(request);
	}
}
