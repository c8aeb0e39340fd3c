/*
 * Opens the dialer with "tel:" plus the school's contact string from
 * AboutSchoolActivity.schoolData. ACTION_DIAL only fills in the number; the user still places the
 * call.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the school's contact number.
 */
class PhoneClickListener implements View.OnClickListener {
    final AboutSchoolActivity activity;

    PhoneClickListener(AboutSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.schoolData.getConnect())));
    }
}
