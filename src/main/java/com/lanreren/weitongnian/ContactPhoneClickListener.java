/*
 * Opens the dialer prefilled with the shown contact's phone number. ACTION_DIAL leaves placing the
 * call to the user, so no call permission is needed.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the contact's phone number.
 */
class ContactPhoneClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    ContactPhoneClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.mActContactData.getPhone())));
    }
}
