/*
 * Entry screen that chooses between login and registration. The top panel is sized to three
 * quarters of the display height. Login opens LoginActivity for a result with request code 88, and
 * register starts RegisterPhoneActivity. Any result code of 1 finishes this screen as well.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;

public class RegisterLoginSelectActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout loginManner;
	private Button loginButton;
	private Button registerButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_login_select);
		initViews();
	}

	private void initViews() {
		//设置相关控件大小
		LinearLayout.LayoutParams paramsLoginManner = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getWindowManager().getDefaultDisplay().getHeight() * 3 / 4);
		loginManner = (RelativeLayout) findViewById(R.id.login_manner);
		loginManner.setLayoutParams(paramsLoginManner);

		loginButton = (Button) findViewById(R.id.login_selected);
		registerButton = (Button) findViewById(R.id.register_selected);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; requestCode is ignored.
		if (resultCode == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_selected:
			startActivityForResult(new Intent(RegisterLoginSelectActivity.this, LoginActivity.class), 88);
			break;
		case R.id.register_selected:
			Intent intent = new Intent(RegisterLoginSelectActivity.this, RegisterPhoneActivity.class);
			startActivity(intent);
			break;
		}
	}
}
