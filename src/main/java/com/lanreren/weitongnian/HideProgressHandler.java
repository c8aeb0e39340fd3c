/*
 * Handler for MainEventsActivity that hides its progress bar on every message, whatever the what
 * code, so a delayed message after a page load clears the bar.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideProgressHandler extends Handler {

    final MainEventsActivity activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
    }

    HideProgressHandler(final MainEventsActivity activity) {
        this.activity = activity;
    }
}
