/*
 * Handles the reply that RegisterCodeActivity.onRegisterSuccess consumes. On onSucess it closes
 * the progress dialog and passes the whole JSON object to that method. On onRet_0 it only closes
 * the dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class RegisterCodeSendListener extends VolleyListerner {

    final RegisterCodeActivity activity;

    RegisterCodeSendListener(RegisterCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        // The dialog is dismissed before onRegisterSuccess runs, so it does not outlive whatever
        // that method does next.
        DialogUtil.dismissDialog(activity.progressDialog);
        activity.onRegisterSuccess(jsonObject);
    }

    @Override
    public void onRet_0(JSONObject jsonObject) {
        // 操作失败
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
