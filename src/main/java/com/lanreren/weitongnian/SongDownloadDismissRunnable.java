/*
 * Runs after the download click's delay. It closes the loading dialog stored on
 * SongDownloadActivity and then finishes that activity.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.util.DialogUtil;

class SongDownloadDismissRunnable implements Runnable {

    final SongDownloadClickListener listener;

    SongDownloadDismissRunnable(SongDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DialogUtil.dismissDialog(listener.activity.loadingDialog);
        listener.activity.finish();
    }
}
