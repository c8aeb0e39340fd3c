/*
 * Performs the app version check and the login that follows it. checkVersion sends the installed
 * versionName with role "1", and VersionResponseListener either shows the update dialog, opens
 * UpdataActivity or schedules a login. The dialog's buttons reach onClick. Confirm deletes any old
 * APK, starts ApkDownloader and closes the activity, while cancel leads to CancelDialogListener.
 * login posts the credentials and lets LoginSuccessListener or LoginErrorListener pick the next
 * screen. The package-private fields context, info and checkMode are shared with those helper
 * classes, and context is cast to Activity throughout.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.RegisterLoginSelectActivity;
import com.lanreren.weitongnian.javabean.UpdataInfoData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;

public class VersionUpdater implements View.OnClickListener {

	Context context;
	/**
	 * Stays null until the first successful version response. showUpdateDialog and onClick
	 * dereference it.
	 */
	UpdataInfoData info;
	private RequestQueue requestQueue;
	/**
	 * 2 selects the manual-check behaviour in VersionResponseListener, and any other value the
	 * automatic one.
	 */
	int checkMode;
	private Dialog dialog;
	private JsonObjectRequest loginRequest;
	private String currentVersion = "";

	public VersionUpdater(Context context, RequestQueue requestQueue, int checkMode) {
		super();
		this.context = context;
		this.requestQueue = requestQueue;
		// getCurrentVersion also writes the field itself. It yields "" when versionName is null or
		// empty, and keeps the initial "" if the lookup throws.
		currentVersion = getCurrentVersion();
		this.checkMode = checkMode;
	}

	public void checkVersion() {
		String url = UrlUtils.getHttpUrl(
				"/app/version",
				new String[] { "appVersion", "role" },
				new String[] { currentVersion, "1" });
		// A null body makes this a GET request. Errors go to the generic VolleyErrorListoner, so
		// no login is attempted.
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new VersionResponseListener(this, context),
				new VolleyErrorListoner(context));
		requestQueue.add(request);
	}

	/**
	 * 自动更新对话框
	 */
	protected void showUpdateDialog() {
		// Each call replaces the dialog field, so onClick always acts on the latest dialog.
		dialog = new Dialog(context, R.style.Transparent);
		View contentView = View.inflate(context, R.layout.activity_alertdialog,
				null);
		contentView.findViewById(R.id.alert_dialog_cancel).setOnClickListener(
				this);
		contentView.findViewById(R.id.alert_dialog_confirm)
				.setOnClickListener(this);
		TextView text = (TextView) contentView
				.findViewById(R.id.alert_dialog_version);
		text.setText("发现新版本：V" + info.getVersion());
		text = (TextView) contentView.findViewById(R.id.alert_dialog_text);
		text.setText(info.getVersionDesc());
		dialog.setContentView(contentView);
		// Fires on the back key and on dialog.cancel() from the cancel button, but not on the
		// dismiss() after confirm.
		dialog.setOnCancelListener(new CancelDialogListener(this));
		dialog.show();
	}

	/**
	 * 获取当前版本
	 * @return 当前版本
	 */
	public String getCurrentVersion() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			currentVersion = info.versionName;
			if (null == currentVersion || currentVersion.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return currentVersion;
	}

	private void downloadApk() {
		try {
			// Any exception from building the downloader or from downFile ends in the
			// download-failed toast.
			ApkDownloader mDownLoader = new ApkDownloader(this, context,
					info.getVersionUri(), "weitongnian" + info.getVersion()
							+ ".apk", "", "微童年");
			mDownLoader.downFile();
		} catch (Exception e) {
			Toast.makeText(context, "下载失败,请确认下载管理器没有被关闭",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 弹出对话框后的确定/取消事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_dialog_cancel:
			dialog.cancel();
			break;
		case R.id.alert_dialog_confirm:
			Toast.makeText(context, "正在下载，请稍后", Toast.LENGTH_SHORT)
					.show();
			File apkFile = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/weitongnian" + info.getVersion() + ".apk");
			if (apkFile.exists()) {
				// Removes an APK left over from an earlier attempt before the same file name is
				// downloaded again.
				apkFile.delete();
			}
			downloadApk();
			// Uses dismiss rather than cancel, so CancelDialogListener does not start a login
			// while the download runs.
			dialog.dismiss();
			((Activity) context).finish();
			break;
		}
	}

	final void login(String uid, String pwd, String role, String deviceId) {
		// An empty uid or password skips the request and goes straight to the register/login
		// choice screen. Otherwise uname, role and device id go in the HTTPS query and the
		// password goes in the JSON body under "passwd".
		if (uid != null && uid.length() != 0 && pwd != null
				&& pwd.length() != 0) {
			// 调试模式下测试账号使用固定设备号
			loginRequest = new JsonObjectRequest(Method.POST,
					UrlUtils.getHttpsUrl("/user/login", new String[] { "uname",
							"role", "deviceId" }, new String[] { uid,
							role,
							LogUtils.isDebug() && "13000000000".equals(uid) ?
									"860000000000000" : deviceId }), new JSONObject(Collections.singletonMap("passwd", pwd)),
					new LoginSuccessListener(this, context, role, uid, pwd), new LoginErrorListener(this, ((Activity)context)));
			requestQueue.add(loginRequest);
		} else {
			Intent intent = new Intent(context,
					RegisterLoginSelectActivity.class);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}
}
