/*
 * Handles a RegisterCodeActivity reply. onSucess closes the progress dialog and shows a long toast
 * saying the SMS was sent. onRet_0 only closes the dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class RegisterCodeSmsListener extends VolleyListerner {

    final RegisterCodeActivity activity;

    RegisterCodeSmsListener(RegisterCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        // 发送成功
        DialogUtil.dismissDialog(activity.progressDialog);
        // LENGTH_LONG keeps this confirmation on screen longer than the short toasts used in the
        // other listeners.
        Toast.makeText(activity, "短信已发送", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRet_0(JSONObject jsonObject) {
        // 操作失败
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
