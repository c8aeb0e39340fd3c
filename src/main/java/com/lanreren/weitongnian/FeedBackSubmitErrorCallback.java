/*
 * On a network error while sending feedback, it re-enables the confirm button of FeedBackActivity
 * and closes its progress dialog, so the form stays open and can be submitted again.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class FeedBackSubmitErrorCallback extends VolleyErrorListoner {

    final FeedBackActivity activity;

    FeedBackSubmitErrorCallback(FeedBackActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        activity.confirmButton.setEnabled(true);
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
