/*
 * Checks the comment typed in the dialog before it is posted. Empty text or text over 200
 * characters shows a toast and leaves the dialog open; otherwise the text goes to postComment and
 * the dialog closes.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 提交评论事件
 */
class CommentSubmitListener implements View.OnClickListener {
    final FoundWebviewActivity activity;
    final EditText input;
    final Dialog dialog;

    CommentSubmitListener(FoundWebviewActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The raw text is compared, so a comment made only of spaces passes this check.
        if (input.getText().toString().equals("")) {
            Toast.makeText(activity, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else if (input.getText().toString().length() > 200) {
            Toast.makeText(activity, "评论不能超过200个字", Toast.LENGTH_SHORT).show();
        } else {
            activity.postComment(input.getText().toString());
            dialog.dismiss();
        }
    }
}
