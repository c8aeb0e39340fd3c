/*
 * When the login-expired dialog is cancelled, for example with the back key, this still sends the
 * user to the login screen.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

class BaseDialogCancelListener implements DialogInterface.OnCancelListener{
	final BaseActivity2 activity;

	BaseDialogCancelListener(BaseActivity2 activity){
		this.activity=activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.goToLogin();
	}
}
