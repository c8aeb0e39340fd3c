/*
 * Handles the edit option of a notification's popup by opening EditNotificationActivity with the
 * notification passed under the "data" extra, then closing the dialog.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.EditNotificationActivity;

class EditClickListener implements View.OnClickListener {
	final TeacherNotifyAdapter adapter;
	final int position;
	final Dialog dialog;
	
	EditClickListener(TeacherNotifyAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), EditNotificationActivity.class);
		// The adapter's context must be an Activity, because it is cast so the editor can be
		// started for a result with request code 4.
		intent.putExtra("data", adapter.notifies.get(position));
		((Activity)adapter.context).startActivityForResult(intent, 4);
		dialog.dismiss();
	}
}
