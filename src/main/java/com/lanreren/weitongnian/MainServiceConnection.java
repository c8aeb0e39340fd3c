/*
 * Binds MainActivity to PlayService: it stores the service taken from the returned
 * PlayService.MyBinder in activity.playService and clears it on disconnect, so callers must check
 * playService for null.
 */
package com.lanreren.weitongnian;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanreren.weitongnian.service.PlayService;

class MainServiceConnection implements ServiceConnection {
	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast throws ClassCastException if the bound service returns a different binder type.
		PlayService.MyBinder binder = (PlayService.MyBinder) service;
		activity.playService = binder.getServive();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.playService = null;
	}

}
