/*
 * Stores the PlayService taken from the bound binder on the collection album activity, and sets it
 * back to null when the service disconnects.
 */
package com.lanreren.weitongnian;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanreren.weitongnian.service.PlayService;

class CollectionAlbumServiceConnection implements ServiceConnection {

	final CollectionAlbumSongsActivity activity;
	
	CollectionAlbumServiceConnection(CollectionAlbumSongsActivity activity) {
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
