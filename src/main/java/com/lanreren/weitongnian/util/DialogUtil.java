package com.lanreren.weitongnian.util;

import android.content.Context;

import com.lanreren.weitongnian.view.LoadingDialog;

public class DialogUtil {

    /**
     * Shows the loading dialog with the given message, creating it when there is none yet.
     */
    public static LoadingDialog startProgressDialog(LoadingDialog progressDialog, Context context, String msg) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Does nothing for a null dialog or one that is already hidden.
     */
    public static void dismissDialog(LoadingDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
