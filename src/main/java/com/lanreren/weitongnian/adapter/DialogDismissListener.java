/*
 * Dismisses the given dialog when the view it is attached to is clicked; showCommentDialog
 * attaches it to the comment dialog's root view.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

//点击屏幕使软件盘取消，弹框消失
class DialogDismissListener implements OnClickListener {
	final Dialog dialog;
	final ClassGroupAdapter adapter;

	DialogDismissListener(ClassGroupAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
