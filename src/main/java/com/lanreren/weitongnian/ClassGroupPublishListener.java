/*
 * Handles the server reply to a class-group publish. Success shows a toast, closes the progress
 * dialog, empties the static selectedImages list, clears the uploading flag, broadcasts
 * com.upload.success and finishes the activity. A ret-0 reply undoes the busy state the same way
 * the error listener does, and an expired token shows the login dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class ClassGroupPublishListener extends VolleyListerner {

    final NewClassGroupActivity activity;

    ClassGroupPublishListener(final NewClassGroupActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
        DialogUtil.dismissDialog(activity.progressDialog);
        // selectedImages is static on NewClassGroupActivity and outlives the activity, so it is
        // cleared here; otherwise the next post would open with these images still selected.
        NewClassGroupActivity.selectedImages.clear();
        activity.uploading = false;
        Intent succ = new Intent();
        succ.setAction("com.upload.success");
        activity.sendBroadcast(succ);
        activity.finish();
    }

    @Override
    public void onRet_0(JSONObject response) {
        activity.confirmButton.setEnabled(true);
        DialogUtil.dismissDialog(activity.progressDialog);
        activity.uploading = false;
        if (activity.destroyed) {
            Intent succ = new Intent();
            succ.setAction("com.upload.success");
            activity.sendBroadcast(succ);
        }
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }
}
