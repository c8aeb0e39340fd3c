/*
 * Click handler that opens the contact info screen's image banner at its first image, index 0.
 */
package com.lanreren.weitongnian;

import android.view.View;

class ContactInfoClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    ContactInfoClickListener(ContactInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imageBanner.show(0);
    }
}
