/*
 * Handles a failed login request from VerificationActivity by logging the Volley error message
 * under the "volleyerror" tag and dismissing the activity's progress dialog; nothing else on the
 * activity is changed.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.zhaojin.utils.LogUtils;

class LoginErrorListener2 extends VolleyErrorListoner {
    final VerificationActivity activity;

    LoginErrorListener2(VerificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error)
    {
        LogUtils.e("volleyerror", error.getMessage());
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
