/*
 * Handles a network failure of the class-circle post. It re-enables the confirm button and
 * dismisses the progress dialog so the user can retry.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

/**
 * On network error, re-enable the send button.
 */
class SendMessageErrorListener extends VolleyErrorListoner {

    final NewClassGroupVideoActivity activity;

    SendMessageErrorListener(NewClassGroupVideoActivity activity, Context context) {
        // The context goes to VolleyErrorListoner; the activity is kept here for its button and
        // dialog.
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        activity.confirmButton.setEnabled(true);
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
