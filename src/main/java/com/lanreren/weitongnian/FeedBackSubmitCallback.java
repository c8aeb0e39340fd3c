/*
 * Handles the reply to a feedback sent from FeedBackActivity. On success it thanks the user,
 * closes the progress dialog and finishes the screen. onRet_0 re-enables the confirm button and
 * closes the dialog so the feedback can be sent again. onToken_out asks for a new login.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

/**
 * 发送反馈
 */
class FeedBackSubmitCallback extends VolleyListerner {
    final FeedBackActivity activity;

    FeedBackSubmitCallback(FeedBackActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        Toast.makeText(activity, "感谢您的宝贵意见", Toast.LENGTH_SHORT).show();
        DialogUtil.dismissDialog(activity.progressDialog);
        activity.finish();
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }

    @Override
    public void onRet_0(JSONObject response) {
        activity.confirmButton.setEnabled(true);
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
