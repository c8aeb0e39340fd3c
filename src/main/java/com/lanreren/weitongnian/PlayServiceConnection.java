/*
 * Connects DownloadActivity to PlayService. When the binding is made, the service taken from the
 * binder is stored in activity.playService; on disconnect that field is set back to null, so code
 * that uses playService must check for null.
 */
package com.lanreren.weitongnian;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanreren.weitongnian.service.PlayService;

// 用来连接PlayService服务
class PlayServiceConnection implements ServiceConnection {
    final DownloadActivity activity;

    PlayServiceConnection(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This cast works only for a binder returned by PlayService itself.
        PlayService.MyBinder binder = (PlayService.MyBinder) service;
        activity.playService = binder.getServive();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playService = null;
    }
}
