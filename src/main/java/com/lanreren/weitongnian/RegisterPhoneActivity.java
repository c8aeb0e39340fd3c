/*
 * Runs the first registration step. It validates the typed phone number, asks the server to send a
 * registration SMS code, and then opens RegisterCodeActivity with the number in the "phone" extra.
 * Request results go to listener objects constructed with this activity, and
 * navigateToRegisterCode performs the hand-off. A text watcher built with this activity is
 * attached to the input field.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.InputMethodRelativeLayout;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.StringUtils;

public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneInput;
	ImageView phoneClear;
	Button nextButton;
	Button nextNoButton;

	private RequestQueue requestQueue;
	LoadingDialog progressDialog;

	private InputMethodRelativeLayout inputLayout;
	private float scaledDensity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		scaledDensity = dm.scaledDensity;

		requestQueue = Volley.newRequestQueue(this);
		setTitle(R.id.title, "填写手机号码");
		initViews();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.register_phone_input);
		phoneClear = (ImageView) findViewById(R.id.register_phone_clear);
		phoneClear.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.register_next);
		nextNoButton = (Button) findViewById(R.id.register_next_no);

		nextButton.setOnClickListener(this);
		String phone = phoneInput.getText().toString();
		// Only the initial state is set here: the clear icon is hidden when the field starts
		// empty. The watcher attached afterwards sees later edits.
		if (phone.length() == 0) {
			phoneClear.setVisibility(View.GONE);
		}
		phoneInput.addTextChangedListener(new RegisterPhoneTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_next:
			submitPhone();
			break;
		case R.id.register_phone_clear:
			phoneInput.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * An invalid number only shows a toast; no dialog or request is started.
	 */
	private void submitPhone() {
		String phone = phoneInput.getText().toString();

		if (!StringUtils.isPhone(phone)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return;
		}

		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "提交中...");
		// GET with the phone as its only query parameter, the same endpoint RegisterCodeActivity
		// uses to resend.
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpsUrl("/user/get_register_smscode",
				new String[] { "phone" }, new String[] { phone }), null, new RegisterPhoneCheckListener(this, this),
				new RegisterPhoneErrorListener(this, this));
		requestQueue.add(request);
	}

	/**
	 * Reads the phone from the field again instead of the validated value. Result 1 is set and
	 * this screen finishes, so Back from the code screen skips this step.
	 */
	public void navigateToRegisterCode() {
		Intent intent = new Intent(RegisterPhoneActivity.this, RegisterCodeActivity.class);
		intent.putExtra("phone", phoneInput.getText().toString());
		setResult(1);
		startActivity(intent);
		finish();
	}

}
