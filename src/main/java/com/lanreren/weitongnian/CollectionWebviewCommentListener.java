/*
 * After a comment is posted, calls the page's send_comment JavaScript function with the new
 * comment id, the current user's avatar and nickname, the local time as yyyy-MM-dd HH:mm:ss, and
 * the comment text. Each value is escaped for a single-quoted JavaScript string. An expired token
 * opens the login dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.VolleyListerner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class CollectionWebviewCommentListener extends VolleyListerner {

	final CollectionWebviewActivity activity;
	final String comment;
	
	CollectionWebviewCommentListener(CollectionWebviewActivity activity,
			Context context, String comment) {
		super(context);
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public void onSucess(JSONObject result) {
		try {
			// 通知webview，成功提交评论
			activity.webView.loadUrl("javascript:send_comment('"
					+ escapeJs(result.getString("id")) + "','"
					+ escapeJs(MainActivity.currentUser.getHeadUri()) + "','"
					+ escapeJs(MainActivity.currentUser.getNickName()) + "','"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()) + "','" + escapeJs(comment) + "')");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 转义后放入单引号 JavaScript 字符串
	private static String escapeJs(String value) {
		// A null value becomes the text null, which the caller still wraps in quotes, so the page
		// receives the string 'null'.
		if (value == null) {
			return "null";
		}
		// Backslashes are doubled first; otherwise the backslashes added for quotes would be
		// doubled too, and it's would turn into it\\'s, which ends the string early.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public void onToken_out(JSONObject result) {
		activity.showLoginDialog();
	}
}
