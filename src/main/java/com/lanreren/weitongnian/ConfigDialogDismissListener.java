/*
 * Click handler that closes the dialog it was built with on the settings screen; onClick touches
 * nothing else.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

class ConfigDialogDismissListener implements View.OnClickListener {
    final ConfigActivity activity;
    final Dialog dialog;

    ConfigDialogDismissListener(ConfigActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
