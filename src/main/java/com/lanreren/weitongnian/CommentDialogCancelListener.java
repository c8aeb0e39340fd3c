/*
 * Closes the comment dialog of FoundWebviewActivity when the cancel control is tapped, without
 * sending any request.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

/**
 * 取消评论事件
 */
class CommentDialogCancelListener implements View.OnClickListener {
    final FoundWebviewActivity activity;
    final Dialog dialog;

    CommentDialogCancelListener(FoundWebviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
