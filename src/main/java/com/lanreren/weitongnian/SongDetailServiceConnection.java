/*
 * Connects SongDetailActivity to PlayService. On connect it casts the binder to
 * PlayService.MyBinder and stores both the binder and the service on the activity. It then
 * registers the activity as a music listener. On disconnect the activity's playService is set to
 * null.
 */
package com.lanreren.weitongnian;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanreren.weitongnian.service.PlayService;
import com.zhaojin.utils.LogUtils;

class SongDetailServiceConnection implements ServiceConnection {

    final SongDetailActivity activity;

    SongDetailServiceConnection(SongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.binder = (PlayService.MyBinder) service;
        activity.playService = activity.binder.getServive();
        LogUtils.e("service", "ok");
        // Registration needs playService, which is set two lines above, so these steps must stay
        // in this order.
        activity.playService.addMusicListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playService = null;
    }
}
