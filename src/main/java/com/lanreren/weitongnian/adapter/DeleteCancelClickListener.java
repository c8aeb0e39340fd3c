/*
 * Cancel button of a delete confirmation; it only dismisses the dialog it was given, and nothing
 * is deleted.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteCancelClickListener implements android.view.View.OnClickListener {
	
	final ClassGroupAdapter adapter;
	final Dialog dialog;
	
	DeleteCancelClickListener(ClassGroupAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {//取消删除
		dialog.dismiss();
	}

}
