/*
 * Dialog option that starts SelectVideoActivity for a result under the select-video request code
 * and then dismisses the dialog it belongs to. It is the dialog version of the plain select-video
 * click listener.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.util.Cantent;

class ClassGroupVideoDialogClickListener implements View.OnClickListener {

    final Dialog dialog;
    final NewClassGroupActivity activity;

    ClassGroupVideoDialogClickListener(final NewClassGroupActivity activity,
            Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectVideoActivity.class);
        activity.startActivityForResult(intent,
                Cantent.REQUST_classGroupSelectVideo);
        dialog.dismiss();
    }
}
