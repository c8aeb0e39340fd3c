/*
 * On a failed Volley request from RegisterCodeActivity, onError only dismisses the activity's
 * progress dialog. The VolleyError argument is not read in this override.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class RegisterCodeSendErrorListener extends VolleyErrorListoner {

    final RegisterCodeActivity activity;

    RegisterCodeSendErrorListener(RegisterCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError) {
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
