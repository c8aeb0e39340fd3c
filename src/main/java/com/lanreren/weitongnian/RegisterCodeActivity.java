/*
 * Runs the second registration step. It shows the phone number from the "phone" extra, collects
 * the SMS code and a password typed twice, and posts them to the register endpoint. The resend
 * link starts disabled, and a countdown task runs once a second. setResendEnabled(true) cancels
 * that timer and makes the link clickable. A click on the link then requests a new code and
 * restarts the countdown. Volley results go to listener objects built with this activity. On a
 * successful registration, onRegisterSuccess stores the user, phone and password and replaces this
 * screen with MainActivity.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ParentUser;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.SaveDate;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.InputMethodRelativeLayout;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.StringUtils;

import java.util.Collections;
import java.util.Timer;

import org.json.JSONObject;

public class RegisterCodeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the intent before initViews, because the description text includes it; it is also
	 * sent as a query parameter in both requests.
	 */
	private String phone;

	private TextView descText;
	private TextView resendText;
	private EditText codeInput;
	private EditText passwordInput;
	ImageView passwordClear;
	private EditText passwordConfirmInput;
	ImageView passwordConfirmClear;
	private Button nextButton;

	/**
	 * Replaced on every startCountdown call, so cancelCountdown stops only the most recently
	 * started timer.
	 */
	private Timer timer;
	/**
	 * Seconds left before resending is allowed. It is static, so every instance of this activity
	 * shares it, and each startCountdown resets it to 60.
	 */
	static int countdown = 60;

	private RequestQueue requestQueue;
	/**
	 * Passed back into DialogUtil on every request so an existing dialog object can be reused.
	 */
	LoadingDialog progressDialog;

	private InputMethodRelativeLayout inputLayout;
	private float scaledDensity;

	Handler handler = new RegisterCodeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_smscode);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		scaledDensity = dm.scaledDensity;

		requestQueue = Volley.newRequestQueue(this);
		phone = getIntent().getStringExtra("phone");
		setTitle(R.id.title, "填写密码");
		initViews();
		// RegisterPhoneActivity has already requested the code before opening this screen, so
		// resending starts disabled and the first countdown begins at once.
		setResendEnabled(false);
	}

	private void initViews() {
		descText = (TextView) findViewById(R.id.register_code_desc);
		descText.setText("我们已向你的手机" + phone + "发送了短信验证码");
		resendText = (TextView) findViewById(R.id.register_code_resent);
		codeInput = (EditText) findViewById(R.id.register_code_input);
		passwordInput = (EditText) findViewById(R.id.register_password);
		passwordClear = (ImageView) findViewById(R.id.register_password_clear);
		passwordConfirmInput = (EditText) findViewById(R.id.register_password2);
		passwordConfirmClear = (ImageView) findViewById(R.id.register_password_clear2);
		nextButton = (Button) findViewById(R.id.register_next);

		// resendText is not wired here; it gets this listener only when setResendEnabled(true)
		// runs.
		passwordClear.setOnClickListener(this);
		passwordConfirmClear.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		passwordInput.addTextChangedListener(new RegisterCodeFieldWatcher(this));
		passwordConfirmInput.addTextChangedListener(new RegisterCodeInputWatcher(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_password_clear:
			passwordInput.setText("");
			break;
		case R.id.register_password_clear2:
			passwordConfirmInput.setText("");
			break;
		case R.id.register_next:
			submitRegister();
			break;
		// Reachable only after the link was enabled. Disabling it first greys the link and
		// restarts the countdown before the new code is requested.
		case R.id.register_code_resent:
			setResendEnabled(false);
			requestSmsCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in this order: code format, password, confirmation, then equality. The first
	 * failure shows a toast and returns before any dialog or network call.
	 */
	private void submitRegister() {
		String code = codeInput.getText().toString();
		if (!StringUtils.isSmsCode(code)) {
			Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
			return;
		}
		String password = passwordInput.getText().toString();
		String confirmPassword = passwordConfirmInput.getText().toString();
		if (!StringUtils.isGoodPWD(password)) {
			Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!StringUtils.isGoodPWD(confirmPassword)) {
			Toast.makeText(this, "请输入正确确认的密码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!password.equals(confirmPassword)) {
			Toast.makeText(this, "确认密码不一致", Toast.LENGTH_LONG).show();
			return;
		}

		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "提交中...");
		// Phone and code go into the URL query, paired by index across the two arrays, and the
		// password goes in the JSON body under "passwd".
		JsonObjectRequest registerSendRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.getHttpsUrl("/user/register",
				new String[] { "phone", "code" }, new String[] { phone, code }), new JSONObject(Collections.singletonMap("passwd", password)),
				new RegisterCodeSendListener(this, this), new RegisterCodeSendErrorListener(this, this));
		requestQueue.add(registerSendRequest);
	}

	/**
	 * Parses the whole response into a ParentUser and hands it to MainActivity.restoreCurrentChild
	 * with the preference store. It then saves the phone as uid and the password, read again from
	 * the field.
	 */
	public void onRegisterSuccess(JSONObject response) {
		Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
		ParentUser currentUser = JsonUtils.objectFromJson(response.toString(), ParentUser.class);
		MainActivity.restoreCurrentChild(currentUser, SaveDate.getInstence(this));
		SaveDate.getInstence(this).setUid(phone);
		SaveDate.getInstence(this).setPwd(passwordInput.getText().toString());
		startActivity(new Intent(RegisterCodeActivity.this, MainActivity.class));
		// Finishing removes the registration form, so Back from MainActivity does not return here.
		finish();
	}

	/**
	 * With a null body and no explicit method, Volley's JsonObjectRequest sends a GET. This is the
	 * same endpoint RegisterPhoneActivity calls for the first code.
	 */
	private void requestSmsCode() {
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "提交中...");
		JsonObjectRequest smsRequest = new JsonObjectRequest(UrlUtils.getHttpsUrl("/user/get_register_smscode",
				new String[] { "phone" }, new String[] { phone }), null, new RegisterCodeSmsListener(this, this),
				new RegisterCodeErrorListener(this, this));
		requestQueue.add(smsRequest);
	}

	public void startCountdown() {
		countdown = 60;
		timer = new Timer();
		RegisterCodeCountdownTask task = new RegisterCodeCountdownTask(this);
		// Zero delay and a 1000 ms period. The task runs on the Timer's background thread, not the
		// UI thread.
		timer.schedule(task, 0, 1000);
	}

	public void cancelCountdown() {
		timer.cancel();
	}

	/**
	 * For example, 42 produces "(42) 重新发送". It touches a view, so it must run on the main thread.
	 */
	final void updateCountdownText(int countdown) {
		resendText.setText("(" + countdown + ") 重新发送");
	}

	void setResendEnabled(boolean enabled) {
		if (enabled) {
			// cancelCountdown dereferences timer, so enabling requires an earlier startCountdown;
			// onCreate guarantees this through setResendEnabled(false).
			cancelCountdown();
			resendText.setText("重新发送");
			resendText.setTextColor(0xffeb6a4b);

			resendText.setClickable(true);
			resendText.setOnClickListener(this);
		} else {
			resendText.setTextColor(0xff909090);
			resendText.setClickable(false);

			startCountdown();
		}
	}

}
