/*
 * Confirm-button listener for the login-expired dialog; it opens the login screen and finishes the
 * current activity.
 */
package com.lanreren.weitongnian;

import android.view.View;

class BaseLoginClickListener implements View.OnClickListener{
	final BaseActivity2 activity;
	
	BaseLoginClickListener(BaseActivity2 activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.goToLogin();
	}
}
