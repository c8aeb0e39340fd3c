/*
 * Starts SelectVideoActivity from NewClassGroupActivity for a result under the class-group
 * select-video request code, so the chosen video comes back under that code and not the picture
 * one.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.util.Cantent;

class ClassGroupSelectVideoClickListener implements View.OnClickListener {

    final NewClassGroupActivity activity;

    ClassGroupSelectVideoClickListener(final NewClassGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectVideoActivity.class);
        activity.startActivityForResult(intent,
                Cantent.REQUST_classGroupSelectVideo);
    }
}
