/*
 * Error path for a notification edit request in EditNotificationActivity. On a Volley error this
 * override only closes the progress dialog, so the user stays on the edit screen.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

/**
 * 修改通知错误返回
 */
class EditNotificationErrorListener extends VolleyErrorListoner {

    final EditNotificationActivity activity;

    EditNotificationErrorListener(EditNotificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
