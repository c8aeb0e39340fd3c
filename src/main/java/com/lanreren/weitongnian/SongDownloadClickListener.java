/*
 * On click, queues every song in SongDownloadActivity.selectedSongs with the shared
 * MainActivity.downloadManager while a progress dialog shows. After 1.5 seconds
 * SongDownloadDismissRunnable closes the dialog and the screen. With an empty selection the click
 * does nothing.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.view.View;

import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.DialogUtil;

import java.io.IOException;

class SongDownloadClickListener implements View.OnClickListener {

    final SongDownloadActivity activity;

    SongDownloadClickListener(SongDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedSongs.size() > 0) {
            // The returned dialog is stored back on the activity, so the delayed runnable can
            // dismiss the same instance.
            activity.loadingDialog = DialogUtil.startProgressDialog(activity.loadingDialog, activity, "下载中,你可以在侧栏\n下载管理找到它们");
            for (int i = 0; i < activity.selectedSongs.size(); i++) {
                SongData song = activity.selectedSongs.get(i);
                try {
                    MainActivity.downloadManager.startDownload(MainActivity.downloadManager
                            .addTask(song.getId(), song.getName(), song.getPath(), true, false));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            new Handler().postDelayed(new SongDownloadDismissRunnable(this), 1500);
        }
    }
}
