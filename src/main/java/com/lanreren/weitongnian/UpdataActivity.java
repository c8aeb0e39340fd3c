/*
 * Shows an available app update passed under "data": its version, release time and feature notes,
 * plus a confirm button. The button's click goes to an UpdateClickListener built with this
 * activity. downloadApk starts an UpdateDownloadTask for the update's URI and names the file
 * "weitongnian" + version + ".apk".
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.UpdataInfoData;
import com.tianwan.app.weitongnian.R;

public class UpdataActivity extends BaseActivity2 {
	private TextView versionView;
	private TextView dateView;
	private TextView featureView;
	UpdataInfoData updateInfo;
	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_update);
		updateInfo = (UpdataInfoData) getIntent().getSerializableExtra("data");
		setTextById(R.id.title, "版本更新");
		// initViews reads updateInfo, so the extra must be loaded before it runs.
		initViews();
	}

	private void initViews() {
		confirmButton = (Button) findViewById(R.id.activity_update_confirm);
		confirmButton.setOnClickListener(new UpdateClickListener(this));
		versionView = (TextView) findViewById(R.id.activity_update_version);
		dateView = (TextView) findViewById(R.id.activity_update_date);
		featureView = (TextView) findViewById(R.id.activity_update_feature);
		versionView.setText("版本号：" + updateInfo.getVersion());
		dateView.setText("发布时间：" + updateInfo.getVersionTime());
		featureView.setText(updateInfo.getVersionDesc());
	}

	final void downloadApk() {
		UpdateDownloadTask downloadTask = new UpdateDownloadTask(this,
				UpdataActivity.this, updateInfo.getVersionUri(),
				"weitongnian" + updateInfo.getVersion() + ".apk", "",
				"微童年");
		// For version "2.1", for example, the file name passed in is "weitongnian2.1.apk".
		downloadTask.downFile();
	}
}
