/*
 * Handles the reply to a RegisterPhoneActivity request. onSucess closes the progress dialog and
 * calls navigateToRegisterCode. onRet_0 only closes the dialog, which leaves the user on the
 * current screen.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class RegisterPhoneCheckListener extends VolleyListerner {

    final RegisterPhoneActivity activity;

    RegisterPhoneCheckListener(RegisterPhoneActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        DialogUtil.dismissDialog(activity.progressDialog);
        // The dialog is closed first so that it does not outlive the move to the next step.
        activity.navigateToRegisterCode();
    }

    @Override
    public void onRet_0(JSONObject jsonObject) {
        // 操作失败
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
