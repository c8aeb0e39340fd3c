/*
 * Result handler for VerificationActivity's SMS-code request: a success calls
 * updateSendButton(false) and then dismisses the progress dialog, while a ret 0 response only
 * dismisses the dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class SendCodeSuccessListener extends VolleyListerner {
    final VerificationActivity activity;

    SendCodeSuccessListener(VerificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject json) {
        activity.updateSendButton(false);
        DialogUtil.dismissDialog(activity.progressDialog);
    }

    @Override
    public void onRet_0(JSONObject json) {
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
