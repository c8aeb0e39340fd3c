/*
 * Handles a save response for MainActivity: success shows a "saved" toast, and onToken_out hands
 * over to activity.handleTokenOut.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.LoadingDialog;

import org.json.JSONObject;

class SaveSuccessListener extends VolleyListerner {

	final MainActivity activity;

	SaveSuccessListener(MainActivity activity, Context context, LoadingDialog progressDialog) {
		// The progress dialog goes to the VolleyListerner constructor; this class never touches it
		// itself.
		super(context, progressDialog);
		this.activity = activity;
	}

	@Override
	public void onSucess(JSONObject response) {
		Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onToken_out(JSONObject response) {
		activity.handleTokenOut();
	}

}
