/*
 * Handles a failed network request from AbsentActivity by re-enabling its confirm button and
 * dismissing its progress dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class AbsentErrorListener extends VolleyErrorListoner {

	final AbsentActivity activity;

	AbsentErrorListener(AbsentActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError e) {
		// Re-enabled before the dialog closes, so the user can send the confirmation again.
		activity.confirmButton.setEnabled(true);
		DialogUtil.dismissDialog(activity.progressDialog);

	}

}
