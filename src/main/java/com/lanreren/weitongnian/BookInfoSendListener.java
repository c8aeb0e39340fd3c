/*
 * On a successful send, appends the sent message to the book list locally instead of reloading,
 * then scrolls to it and clears the input. The other outcomes only re-enable the send button or
 * show the login dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.BookInfoData;
import com.lanreren.weitongnian.util.VolleyListerner;

import java.util.Date;

import org.json.JSONObject;

class BookInfoSendListener extends VolleyListerner {
    final BookInfoActivity activity;

    BookInfoSendListener(BookInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        activity.sendButton.setEnabled(true);
        // The item is built from currentUser and the input text, with type 2 and the current time
        // formatted by the adapter's dateTimeFormat.
        BookInfoData item = new BookInfoData();
        item.setAuthorRole(MainActivity.currentUser.getType());
        item.setSendTime(activity.adapter.dateTimeFormat.format(new Date()));
        item.setContent(activity.inputEditText.getText().toString());
        item.setType(2);
        item.setSendTime(activity.adapter.dateTimeFormat.format(new Date()));
        item.setNickName(MainActivity.currentUser.getNickName());
        item.setHeadUri(MainActivity.currentUser.getHeadUri());
        item.setHeadUri(MainActivity.currentUser.getHeadUri());
        activity.bookList.add(item);
        activity.adapter.notifyDataSetChanged();
        activity.listView.getRefreshableView().setSelection(activity.bookList.size() - 1);
        // The input is cleared last because the item above reads its text; clearing it first would
        // append an empty message.
        activity.inputEditText.setText("");
    }

    @Override
    public void onRet_0(JSONObject response) {
        activity.sendButton.setEnabled(true);
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }
}
