/*
 * Handles a network error while a class-group post is being published. It re-enables the confirm
 * button, closes the progress dialog and clears the uploading flag, which leaves the screen ready
 * for another attempt.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class ClassGroupPublishErrorListener extends VolleyErrorListoner {

    final NewClassGroupActivity activity;

    @Override
    public void onError(VolleyError error) {
        activity.confirmButton.setEnabled(true);
        DialogUtil.dismissDialog(activity.progressDialog);
        activity.uploading = false;
        // If the activity is already marked destroyed, the com.upload.success action is still
        // broadcast, so receivers elsewhere learn that the upload attempt has ended.
        if (activity.destroyed) {
            Intent succ = new Intent();
            succ.setAction("com.upload.success");
            activity.sendBroadcast(succ);
        }
    }

    ClassGroupPublishErrorListener(final NewClassGroupActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }
}
