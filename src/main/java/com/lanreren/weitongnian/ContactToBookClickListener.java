/*
 * Opens BookInfoActivity for the contact being shown, passing its data under the "data" extra, and
 * finishes this info screen so that Back does not return to it.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class ContactToBookClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    ContactToBookClickListener(ContactInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, BookInfoActivity.class);
        intent.putExtra("data", activity.mActContactData);
        activity.startActivity(intent);
        activity.finish();
    }
}
