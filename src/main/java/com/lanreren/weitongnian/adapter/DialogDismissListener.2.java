package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
	
	final ClassGroupAdapter adapter;
	final Dialog dialog;
	
	DialogDismissListener(ClassGroupAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {//取消删除
		dialog.dismiss();
	}

}
