/*
 * Click handler for a picture option inside a dialog. It starts TestPicActivity for a result under
 * the class-group select-file request code, so the chosen pictures come back through
 * NewClassGroupActivity's result callback, and then dismisses the dialog.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.testpic.TestPicActivity;
import com.lanreren.weitongnian.util.Cantent;

class ClassGroupPicDialogClickListener implements View.OnClickListener {

    final Dialog dialog;
    final NewClassGroupActivity activity;

    ClassGroupPicDialogClickListener(final NewClassGroupActivity activity,
            Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TestPicActivity.class);
        activity.startActivityForResult(intent, Cantent.REQUST_classGroupSelectFile);
        dialog.dismiss();
    }
}
