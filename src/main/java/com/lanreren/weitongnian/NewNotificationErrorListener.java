/*
 * When sending a notification fails with a network error, it only closes the activity's progress
 * dialog and leaves the activity open with its inputs as they were.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class NewNotificationErrorListener extends VolleyErrorListoner {

    final NewNotificationActivity activity;

    NewNotificationErrorListener(final NewNotificationActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        // 发送结束，消除等待对话框
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
