/*
 * Keeps each navigation in the collection web view inside the same view: the URL is loaded there
 * and true is returned, so the system does not handle it.
 */
package com.lanreren.weitongnian;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CollectionWebViewClient extends WebViewClient
{
    final CollectionWebviewActivity activity;

    CollectionWebViewClient(CollectionWebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        activity.webView.loadUrl(url);
        return true;
    }
}
