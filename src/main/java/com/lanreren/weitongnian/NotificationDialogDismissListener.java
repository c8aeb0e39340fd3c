/*
 * Click handler that closes the dialog it was built with; nothing else happens on the click.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

class NotificationDialogDismissListener implements View.OnClickListener {

    final NewNotificationActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    NotificationDialogDismissListener(final NewNotificationActivity activity,
            Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
