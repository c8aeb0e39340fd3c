/*
 * On a network error during a nickname change, re-enables the confirm button and dismisses the
 * progress dialog so the user can try again.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class ChangeNickNameErrorListener extends VolleyErrorListoner{
	final ChangeNickNameActivity activity;
	
	ChangeNickNameErrorListener(ChangeNickNameActivity activity, Context context){
		super(context);
		this.activity=activity;
	}
	
	@Override
	public void onError(VolleyError error) {
		activity.confirmButton.setEnabled(true);
		DialogUtil.dismissDialog(activity.progressDialog);
	}
}
