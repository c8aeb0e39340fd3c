/*
 * Error listener used with FoundWebviewActivity. onError has an empty body, so a failed request
 * changes nothing on screen in this override.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

/**
 * 错误处理
 */
class WebViewStatusErrorListener extends VolleyErrorListoner {
    final FoundWebviewActivity activity;

    WebViewStatusErrorListener(FoundWebviewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
    }
}
