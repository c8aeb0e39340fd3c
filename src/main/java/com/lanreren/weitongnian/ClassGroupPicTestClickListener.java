/*
 * Starts TestPicActivity from NewClassGroupActivity for a result under the same select-file
 * request code as the dialog version, but it has no dialog to close, so the picker opens straight
 * from the view.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

import com.example.testpic.TestPicActivity;
import com.lanreren.weitongnian.util.Cantent;

class ClassGroupPicTestClickListener implements View.OnClickListener {

    final NewClassGroupActivity activity;

    ClassGroupPicTestClickListener(final NewClassGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TestPicActivity.class);
        activity.startActivityForResult(intent, Cantent.REQUST_classGroupSelectFile);
    }
}
