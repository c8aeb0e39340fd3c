/*
 * Handles a failed SMS-code request from VerificationActivity by dismissing its progress dialog;
 * the send button and the countdown are not touched.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class SendCodeErrorListener extends VolleyErrorListoner {
    final VerificationActivity activity;

    SendCodeErrorListener(VerificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
