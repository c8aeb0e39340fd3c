/*
 * Handler for NewClassGroupActivity that redraws the activity's image grid when a message with
 * what code 1005 arrives and ignores every other code.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

class ClassGroupHandler extends Handler {

    final NewClassGroupActivity activity;

    ClassGroupHandler(final NewClassGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1005)
            activity.imageAdapter.notifyDataSetChanged();
    }
}
