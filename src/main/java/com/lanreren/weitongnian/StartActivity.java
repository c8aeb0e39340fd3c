/*
 * Splash screen: it shows the installed version name, sets up push and analytics, and records
 * whether the stored version differs from the running one. It then plays an entry animation whose
 * listener, a StartAnimationListener built with this activity, drives what follows. loadData runs
 * the version check through VersionUpdater on this activity's Volley queue. versionChanged and
 * handler are package-visible for code outside this class.
 */
package com.lanreren.weitongnian;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.update.VersionUpdater;
import com.lanreren.weitongnian.util.SaveDate;
import com.igexin.sdk.PushManager;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

public class StartActivity extends BaseActivity {

	boolean versionChanged;
	Handler handler;
	private RequestQueue requestQueue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_start, null);
		setContentView(view);
		
		// The label is filled from the package manager's record of this app's own package. If the
		// lookup throws, the label keeps its layout text.
		try {
			((TextView) view.findViewById(R.id.version)).setText("V "
					+ this.getPackageManager().getPackageInfo(
							this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		

		com.umeng.message.n mPushAgent = com.umeng.message.n.a(this.getApplicationContext());
		mPushAgent.j();
		mPushAgent.a(LogUtils.isDebug());
		mPushAgent.a();
		com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
		
		requestQueue = Volley.newRequestQueue(this);
		// True when the version stored through SaveDate does not equal the current one. The stored
		// value must be non-null, because equals is called on it.
		versionChanged = !SaveDate
				.getInstence(StartActivity.this.getApplicationContext())
				.getVersion().equals(StringUtils.getCurrentVersion(this));

		// handling the page using animation
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.activity_start);
		// Created in onCreate on the main thread, so it is bound to the main looper.
		handler = new Handler();
		anim.setAnimationListener(new StartAnimationListener(this));
		view.startAnimation(anim);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push initialization runs again on every resume, not only at creation.
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	final void loadData() {
		// Uses the queue built in onCreate, so this must not run before onCreate.
		VersionUpdater versionUpdater = new VersionUpdater(this, requestQueue,
				1);
		versionUpdater.checkVersion();
	}
}
