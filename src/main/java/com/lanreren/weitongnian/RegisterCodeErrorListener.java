/*
 * Volley error handler for a RegisterCodeActivity request. Its onError override only dismisses the
 * activity's progress dialog, so the dialog does not stay on screen after the request fails.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class RegisterCodeErrorListener extends VolleyErrorListoner {

    final RegisterCodeActivity activity;

    RegisterCodeErrorListener(RegisterCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError) {
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
