/*
 * Keeps link clicks inside FoundWebviewActivity. Each clicked url is loaded into activity.webView,
 * and true is returned so the click is handled here and no outside browser opens.
 */
package com.lanreren.weitongnian;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 点击url
 */
class WebViewUrlClient extends WebViewClient {

    final FoundWebviewActivity activity;

    WebViewUrlClient(FoundWebviewActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        return true;
    }
}
