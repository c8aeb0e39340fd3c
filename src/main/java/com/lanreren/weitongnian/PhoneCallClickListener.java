package com.lanreren.weitongnian;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the service hotline (the number ContactUsActivity shows).
 */
class PhoneCallClickListener implements View.OnClickListener {
    final UserStateActivity activity;

    PhoneCallClickListener(UserStateActivity activity) {
        this.activity = activity;
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call, so it needs no call permission.
     */
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100")));
    }
}
