/*
 * Opens the adapter's edit and delete dialog for the notification at the position captured when
 * the row was bound.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;

class ShowEditDialogListener implements View.OnClickListener {
	final TeacherNotifyAdapter adapter;
	final int position;
	
	ShowEditDialogListener(TeacherNotifyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position =  position;
	}

	@Override
	public void onClick(View v) {
		adapter.showEditDialog(position);
	}
}
