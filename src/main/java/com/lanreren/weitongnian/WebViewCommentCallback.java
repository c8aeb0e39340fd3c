/*
 * After the server accepts a comment, it adds the comment to the page in FoundWebviewActivity. It
 * calls the page's send_comment JavaScript function with the new comment id, the current user's
 * head image uri and nickname, the local time and the comment text.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.VolleyListerner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回调
 */
class WebViewCommentCallback extends VolleyListerner {
    final FoundWebviewActivity activity;
    final String comment;

    WebViewCommentCallback(FoundWebviewActivity activity, Context context, String comment) {
        super(context);
        this.activity = activity;
        this.comment = comment;
    }

    // 转义后放入单引号包围的JavaScript字符串
    private static String escapeJs(String value) {
        // String.valueOf turns null into the text "null" instead of throwing. Backslashes are
        // escaped first; otherwise the backslashes added for quotes and line breaks would be
        // doubled again. For example, it's becomes it\'s, and a quote in the comment no longer
        // ends the string early.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onSucess(JSONObject response) {
        try {
            // The time is taken from the device clock when the reply arrives, not from the server.
            activity.webView.loadUrl("javascript:send_comment('"
                    + escapeJs(response.getString("id"))
                    + "','"
                    + escapeJs(MainActivity.currentUser.getHeadUri())
                    + "','"
                    + escapeJs(MainActivity.currentUser.getNickName())
                    + "','"
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "','" + escapeJs(comment) + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }
}
