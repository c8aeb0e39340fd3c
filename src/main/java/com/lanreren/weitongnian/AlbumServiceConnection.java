/*
 * Binds AlbumSongsActivity to PlayService: on connect it casts the binder to PlayService.MyBinder
 * and stores the service it returns in activity.playService, and on disconnect it sets that field
 * back to null.
 */
package com.lanreren.weitongnian;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanreren.weitongnian.service.PlayService;

class AlbumServiceConnection implements ServiceConnection {
    final AlbumSongsActivity activity;

    AlbumServiceConnection(AlbumSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.playService = ((PlayService.MyBinder) binder).getServive();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playService = null;
    }
}
