/*
 * Shows a sign-in screen where the user enters a phone-number user name and a password, prefilled
 * from values held by SaveDate or from the launching Intent. Clicks go through one onClick switch.
 * The links open the password-recovery and registration screens, the clear icons empty a field,
 * and the login button validates the input and sends a Volley POST. A successful reply is copied
 * field by field into SaveDate before LoginSuccessListener takes over, while request failures go
 * to LoginErrorListener. The root layout reports size changes, so the form can be shifted up while
 * it is reported as full screen.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.DeviceCode;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.SaveDate;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.InputMethodRelativeLayout;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * Acts as its own click listener and as the size-change listener of the root layout, so both
 * callbacks share the view fields set up in initViews and onResume.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		InputMethodRelativeLayout.OnSizeChangedListener {
	private TextView getPwdView, getRegisterView;
	private InputMethodRelativeLayout bgLayout;
	private Button loginButton;
	/**
	 * Query-parameter name under which the user name is sent to the login endpoint.
	 */
	private static final String LOGINTYPE = "uname";
	EditText uidInput, passwdInput;
	ImageView uidClear, passwdClear;
	private RequestQueue requestQueue;
	/**
	 * Font scale factor captured in onCreate; onSizeChanged multiplies a fixed offset by it, so it
	 * must be set before the layout reports a size change.
	 */
	private float scaledDensity;
	/**
	 * Passed into DialogUtil.startProgressDialog on each login attempt and dismissed in the
	 * response callback.
	 */
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;
		// One Volley queue per activity instance; every login request is added to it.
		requestQueue = Volley.newRequestQueue(this);
		initViews();
	}

	private void initViews() {
		getPwdView = (TextView) findViewById(R.id.getPwd);
		getRegisterView = (TextView) findViewById(R.id.getRegister);
		loginButton = (Button) findViewById(R.id.login_btn);
		uidInput = (EditText) findViewById(R.id.login_uid_input);
		uidInput.addTextChangedListener(new UsernameTextWatcher(this));
		passwdInput = (EditText) findViewById(R.id.login_passwd_input);
		passwdInput.addTextChangedListener(new PasswordTextWatcher(this));

		uidClear = (ImageView) findViewById(R.id.login_uid_clear);
		passwdClear = (ImageView) findViewById(R.id.login_passwd_clear);
		getPwdView.setOnClickListener(this);
		getRegisterView.setOnClickListener(this);
		uidClear.setOnClickListener(this);
		passwdClear.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// Saved credentials are applied first so that non-null Intent extras below can override
		// them; the literal string "null" is treated as absent.
		uidInput.setText(SaveDate.getInstence(this).getUid());
		passwdInput.setText(SaveDate.getInstence(LoginActivity.this).getPwd());
		String uname = getIntent().getStringExtra("uname");
		String pwd = getIntent().getStringExtra("pwd");
		if (uname != null && !"null".equals(uname)) {
			uidInput.setText(uname);
		}
		if (pwd != null && !"null".equals(pwd)) {
			passwdInput.setText(pwd);
		}
		// Clear icons start hidden for empty fields; the anonymous watchers added below react only
		// to later edits.
		if (uidInput.getText().toString().length() == 0) {
			uidClear.setVisibility(View.GONE);
		}
		if (passwdInput.getText().toString().length() == 0) {
			passwdClear.setVisibility(View.GONE);
		}
		uidInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field rather than s, so the icon follows the current text length:
				// shown for one or more characters, hidden at zero.
				if (uidInput.getText().toString().length() > 0) {
					uidClear.setVisibility(View.VISIBLE);
				} else {
					uidClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		passwdInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (passwdInput.getText().toString().length() > 0) {
					passwdClear.setVisibility(View.VISIBLE);
				} else {
					passwdClear.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered on every resume, after the layout exists; onSizeChanged
		// relies on bgLayout being assigned here.
		bgLayout = (InputMethodRelativeLayout) findViewById(R.id.login_bg);
		bgLayout.setOnSizeChangedListenner(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.getPwd:
			intent = new Intent(this, GetPasswdActivity.class);
			startActivity(intent);
			break;
		case R.id.getRegister:
			startActivity(new Intent(this, RegisterPhoneActivity.class));
			break;
		case R.id.login_btn:
			// Role comes from SaveDate rather than the form, so it reflects whatever an earlier
			// successful login stored.
			login(uidInput.getText().toString(), passwdInput.getText()
					.toString(), SaveDate.getInstence(this).getRole(), DeviceCode.getDeviceId(this));
			break;
		case R.id.login_uid_clear:
			uidInput.setText("");
			break;
		case R.id.login_passwd_clear:
			passwdInput.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Validates both fields before any network work; either failure shows a toast and returns
	 * without showing the progress dialog or queuing a request.
	 */
	private void login(final String uname, final String passwd,
			final String role, String deviceId) {
		/*
		 * 验证手机号
		 */
		if (!StringUtils.isPhone(uname)) {
			LogUtils.e("请输入正确的用户名+++++++++++++++++++++++++++++++++++++++++++++++++++");
			Toast.makeText(this, "请输入正确的用户名", Toast.LENGTH_SHORT).show();
			return;
		}
		
		/*
		 * 验证密码
		 */
		if (!StringUtils.isGoodPWD(passwd)) {
			Toast.makeText(this, "请输入正确的密码由6到16位数字或字母组成",
					Toast.LENGTH_LONG).show();
			return;
		}
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this,
				"登录中...");
		// in debug builds a fixed test account is sent with a fixed device id
		String url = UrlUtils
				.getHttpsUrl("/user/login", new String[] { LOGINTYPE,
						"role", "deviceId" }, new String[] { uname,
						role, (LogUtils.isDebug() && "13900000000".equals(uname)) ? "860000000000000" : deviceId });
		// the password goes in the form body of the POST, not in the query string
		com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(response);
						progressDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A flag of 0 means the server rejected the login; its msg is shown
							// and nothing is stored.
							if (jsonObject.getInt("flag") == 0) {
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
								return;
							}
							// getString throws when a key is missing, so values are stored in
							// order until the first absent key. The catch then only logs, and
							// LoginSuccessListener is never called, though the fields written
							// before the failure stay stored.
							JSONObject dataObject = jsonObject
									.getJSONObject("data");
							SaveDate.getInstence(LoginActivity.this)
									.setUid(uname);
							SaveDate.getInstence(LoginActivity.this).setPwd(
									passwd);
							SaveDate.getInstence(LoginActivity.this).setName(
									dataObject.getString("name"));
							SaveDate.getInstence(LoginActivity.this).setSex(
									dataObject.getString("sex"));
							SaveDate.getInstence(LoginActivity.this).setIdno(
									dataObject.getString("idno"));
							SaveDate.getInstence(LoginActivity.this)
									.setImageUrl(
											dataObject.getString("imgpath"));
							SaveDate.getInstence(LoginActivity.this).setRole(
									dataObject.getString("role"));
							SaveDate.getInstence(LoginActivity.this).setRealm(
									dataObject.getString("realm"));
							SaveDate.getInstence(LoginActivity.this).setAdcode(
									dataObject.getString("adcode"));
							SaveDate.getInstence(LoginActivity.this)
									.setAddress(
											dataObject.getString("address"));
							SaveDate.getInstence(LoginActivity.this)
									.setAccid(
											dataObject.getString("accid"));
							SaveDate.getInstence(LoginActivity.this)
									.setMug(dataObject.getString("mug"));
							SaveDate.getInstence(LoginActivity.this).setStatus(
									dataObject.getString("status"));
							SaveDate.getInstence(LoginActivity.this).setScan(
									dataObject.getString("scan"));
							SaveDate.getInstence(LoginActivity.this)
									.setBusmug(dataObject.getString("busmug"));
							SaveDate.getInstence(LoginActivity.this)
									.setIsCloudiyaa(dataObject.getString("isLanreren"));
							SaveDate.getInstence(LoginActivity.this)
									.setRegdate(dataObject.getString("regdate"));

							// Reached only after every field above has been stored; it receives
							// the whole reply plus the typed credentials.
							new LoginSuccessListener(LoginActivity.this, LoginActivity.this,
									uname, passwd).onResponse(jsonObject);
						} catch (Exception e) {
							LogUtils.e("Error", e.toString());
						}
					}

				}, new LoginErrorListener(this, this)) {
			@Override
			protected Map<String, String> getParams() {
				// A one-entry map, so the body carries nothing else; the other login values travel
				// in the URL query built above.
				return Collections.singletonMap("passwd", passwd);
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Caps input at 16 characters and drops any inserted text for which StringUtils.checkInput
	 * returns true. Returning source keeps the insertion as typed, while returning an empty string
	 * discards it. For example, pasting a chunk for which checkInput is true leaves the field
	 * unchanged.
	 */
	void limitInputLength(EditText editText) {
		editText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(16), new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						if (!StringUtils.checkInput(source)) {
							return source;
						} else {
							return "";
						}
					}
				} });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from a launched screen is passed on to this activity's caller, and
		// this screen then closes.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}

	@Override
	public void onSizeChanged(boolean isFullScreen, int w, int h) {
		if (isFullScreen) {
			// Negative top padding pulls the content up by 155 scaled units; with a scaledDensity
			// of 2.0 that is -310 px. Any other state resets the padding to zero.
			bgLayout.setPadding(0, (int) -(155 * scaledDensity), 0, 0);
		} else {
			bgLayout.setPadding(0, 0, 0, 0);
		}
	}
}
