/*
 * Keeps link navigation inside MainEventsActivity's own WebView. Every clicked URL is loaded
 * there, and returning true tells WebView that the host has handled the load.
 */
package com.lanreren.weitongnian;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class EventsWebViewClient extends WebViewClient {

    final MainEventsActivity activity;

    EventsWebViewClient(final MainEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 加载需要显示的网页
        activity.webView.loadUrl(url);
        return true;
    }
}
