/*
 * Handles the confirm button of a delete dialog for one ClassGroupAdapter row.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteConfirmListener implements android.view.View.OnClickListener {
	
	final ClassGroupAdapter adapter;
	final int position;
	final Dialog dialog;
	
	DeleteConfirmListener(ClassGroupAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {//删除的时候确认
		// The id is read before the row is removed, because removing it first would shift a
		// different row into this position.
		adapter.deleteMessageById(adapter.classGroups.get(position).getId());
		adapter.classGroups.remove(position);
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
