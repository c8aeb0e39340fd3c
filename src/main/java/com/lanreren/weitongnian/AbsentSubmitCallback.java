/*
 * Handles the server reply to an absence submitted from AbsentActivity. On success it closes the
 * progress dialog, returns the entered reason under absentmsg with result code 1 and finishes the
 * activity. onRet_0 re-enables the confirm button and closes the dialog, and onToken_out asks for
 * a new login.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class AbsentSubmitCallback extends VolleyListerner {

    final AbsentActivity activity;
    final String reason;

    AbsentSubmitCallback(AbsentActivity activity, Context context, String resaon) {
        super(context);
        this.activity = activity;
        this.reason = resaon;
    }

    @Override
    public void onSucess(JSONObject response) {
        DialogUtil.dismissDialog(activity.progressDialog);
        // The activity's own launching intent is reused as the result data, so any extras it was
        // started with go back to the caller along with absentmsg.
        Intent data = activity.getIntent();
        data.putExtra("absentmsg", reason);
        activity.setResult(1, data);
        activity.finish();
    }

    @Override
    public void onRet_0(JSONObject response) {
        activity.confirmButton.setEnabled(true);
        DialogUtil.dismissDialog(activity.progressDialog);
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }
}
