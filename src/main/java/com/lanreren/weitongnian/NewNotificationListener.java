/*
 * Finishes sending a notification. On success it closes the progress dialog, shows a confirmation
 * toast, returns result code 1 and finishes NewNotificationActivity. A ret-0 reply only closes the
 * dialog and keeps the activity open.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class NewNotificationListener extends VolleyListerner {

    final NewNotificationActivity activity;

    NewNotificationListener(final NewNotificationActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        // 发送结束，消除等待对话框
        DialogUtil.dismissDialog(activity.progressDialog);
        Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
        activity.setResult(1);
        activity.finish();
    }

    @Override
    public void onRet_0(JSONObject response) {
        DialogUtil.dismissDialog(activity.progressDialog);
    }

}
