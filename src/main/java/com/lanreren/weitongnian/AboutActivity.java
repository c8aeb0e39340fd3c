/*
 * Shows the installed version and three rows, sending taps to the feature introduction screen, to
 * an update check, or to the contact screen.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.update.VersionUpdater;
import com.tianwan.app.weitongnian.R;

/**
 * 关于微童年
 */
public class AboutActivity extends BaseActivity2 implements View.OnClickListener {

	private RequestQueue requestQueue;
	private TextView versionText;
	private View funIntroduceView, newVersionView, contactUsView, placeholderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		// Created once here and reused by every update check started from this screen.
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "设置");
		initViews();
	}

	private void initViews(){
		versionText = (TextView) findViewById(R.id.aboutTitle);
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			// Flags 0 ask only for basic package data, which is enough for versionName; if the
			// lookup fails, the label keeps whatever text the layout gave it.
			info = manager.getPackageInfo(getPackageName(), 0);
			versionText.setText("微童年 V"+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		funIntroduceView = findViewById(R.id.rlFunIntroduce);
		newVersionView = findViewById(R.id.rlNewVersion);
		contactUsView = findViewById(R.id.rlContactUs);
		funIntroduceView.setOnClickListener(this);
		newVersionView.setOnClickListener(this);
		contactUsView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per tap; only the introduction and contact cases use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rlFunIntroduce:
			intent.setClass(this, FunIntroduceActivity.class);
			startActivity(intent);
			break;
		case R.id.rlNewVersion:
			checkForUpdate();
			break;
		case R.id.rlContactUs:
			intent.setClass(this, ContactUsActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 检查最新版本
	 */
	private void checkForUpdate(){
		// A new VersionUpdater is made on each tap, sharing this activity's request queue.
		new VersionUpdater(this, requestQueue, 2).checkVersion();
	}
}
