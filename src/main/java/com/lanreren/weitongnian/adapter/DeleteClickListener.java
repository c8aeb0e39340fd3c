/*
 * Handles the delete option of a notification's popup. It asks the server to delete the
 * notification at the captured position, removes that entry from the adapter's list at once
 * without waiting for the reply, refreshes the list and closes the dialog.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final TeacherNotifyAdapter adapter;
	final int position;
	final Dialog dialog;
	
	DeleteClickListener(TeacherNotifyAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position =  position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteNotify(adapter.notifies.get(position));
		adapter.notifies.remove(position);
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
