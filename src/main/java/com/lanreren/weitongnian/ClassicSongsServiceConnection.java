/*
 * Stores the PlayService taken from the bound binder on the classic songs activity, and clears it
 * to null on disconnect. Code that uses activity.playService depends on this having connected.
 */
package com.lanreren.weitongnian;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanreren.weitongnian.service.PlayService;

class ClassicSongsServiceConnection implements ServiceConnection {

	final ClassicSongsActivity activity;
	
	ClassicSongsServiceConnection(ClassicSongsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		PlayService.MyBinder binder = (PlayService.MyBinder) service;
		activity.playService = binder.getServive();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.playService = null;
	}

}
