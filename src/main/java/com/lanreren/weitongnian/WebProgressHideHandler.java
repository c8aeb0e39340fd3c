/*
 * Hides the progress bar of FoundWebviewActivity for any message it receives, whatever its what
 * value. It runs on the looper of the thread that created it.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 进度条
 */
class WebProgressHideHandler extends Handler {
    final FoundWebviewActivity activity;

    WebProgressHideHandler(FoundWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.progressBar.setVisibility(View.GONE);
    }
}
