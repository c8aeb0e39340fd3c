/*
 * Verify button handler for VerificationActivity: every click is passed straight to
 * activity.login().
 */
package com.lanreren.weitongnian;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final VerificationActivity activity;

    VerifyClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.login();
    }
}
