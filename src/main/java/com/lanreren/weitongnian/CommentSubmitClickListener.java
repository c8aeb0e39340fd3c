/*
 * Checks comment text from a dialog before posting it through the collection activity. Empty text
 * or text over 200 characters shows a toast and leaves the dialog open. Otherwise the text is
 * posted and the dialog is dismissed.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CommentSubmitClickListener implements View.OnClickListener {
    final CollectionWebviewActivity activity;
    final EditText editText;
    final Dialog dialog;

    CommentSubmitClickListener(CollectionWebviewActivity activity, EditText editText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if(editText.getText().toString().equals("")) {
            Toast.makeText(activity, "请输入评论内容", Toast.LENGTH_SHORT).show();
        }
        else {
            // Length counts UTF-16 chars, so 200 Chinese characters pass and 201 are rejected.
            if(editText.getText().toString().length() > 200) {
                Toast.makeText(activity, "评论不能超过200个字", Toast.LENGTH_SHORT).show();
                return;
            }

            activity.postComment(editText.getText().toString());
            dialog.dismiss();
        }
    }
}
