/*
 * Send button of the comment dialog: checks the typed text, then hands it to adapter.sendComment
 * and closes the dialog at once, before any server reply.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

class CommentSendListener implements OnClickListener {
	final EditText input;
	final int position;
	final Dialog dialog;
	final ClassGroupAdapter adapter;

	CommentSendListener(ClassGroupAdapter adapter, EditText input, int position, Dialog dialog) {
		this.adapter = adapter;
		this.input = input;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Only an exactly empty string is rejected, so whitespace-only text passes; the 200 limit
		// counts UTF-16 chars through String.length.
		if (input.getText().toString().equals("")) {
			Toast.makeText(adapter.context, "请输入评论内容", Toast.LENGTH_SHORT).show();
		} else if (input.getText().toString().length() > 200) {
			Toast.makeText(adapter.context, "评论不能超过200个字", Toast.LENGTH_SHORT).show();
		} else {
			adapter.sendComment(input.getText().toString(), position);
			dialog.dismiss();
		}
	}
}
