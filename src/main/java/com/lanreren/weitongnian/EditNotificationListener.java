/*
 * Reply handler for a notification edit request. On success it closes the progress dialog, shows a
 * success toast and finishes EditNotificationActivity with result code 1, so the caller can tell
 * the edit went through. onRet_0 closes the dialog and keeps the screen open.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

/**
 * 编辑成功返回
 */
class EditNotificationListener extends VolleyListerner {
    final EditNotificationActivity activity;

    EditNotificationListener(EditNotificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        DialogUtil.dismissDialog(activity.progressDialog);
        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
        activity.setResult(1);
        activity.finish();
    }

    @Override
    public void onRet_0(JSONObject response) {
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
