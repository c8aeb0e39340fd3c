/*
 * Click handler that closes the dialog it was built with on the collection web view screen.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final CollectionWebviewActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(CollectionWebviewActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
