/*
 * Closes the dialog it was built with when the attached view is clicked; only the dialog is
 * touched.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

/**
 * 指定dialog关闭
 */
class DismissDialogClickListener implements View.OnClickListener {
    final EditNotificationActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(EditNotificationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
