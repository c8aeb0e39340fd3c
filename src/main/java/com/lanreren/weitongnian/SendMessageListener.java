/*
 * Handles the server reply to the video post. On success it shows a toast, closes the progress
 * dialog, broadcasts "com.upload.success" and finishes the activity. onRet_0 restores the button
 * and dialog. onToken_out only shows the login dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

/**
 * Result of posting the message; success tells the class circle to refresh and closes the screen.
 */
class SendMessageListener extends VolleyListerner {

    final NewClassGroupVideoActivity activity;

    SendMessageListener(NewClassGroupVideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
        DialogUtil.dismissDialog(activity.progressDialog);
        Intent succ = new Intent();
        // Any receiver registered for this action is notified, which is how another screen learns
        // the post went through.
        succ.setAction("com.upload.success");
        activity.sendBroadcast(succ);
        // Finishing the activity here means the dialog has to be dismissed first, which the
        // earlier line does.
        activity.finish();
    }

    @Override
    public void onRet_0(JSONObject response) {
        // Re-enables the confirm button that was disabled when sending, so the user can try again.
        activity.confirmButton.setEnabled(true);
        DialogUtil.dismissDialog(activity.progressDialog);
    }

    @Override
    public void onToken_out(JSONObject response) {
        // Shows the login dialog and nothing more; the button and the progress dialog are left as
        // they are.
        activity.showLoginDialog();
    }
}
