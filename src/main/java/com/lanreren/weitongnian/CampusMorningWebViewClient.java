/*
 * Keeps link navigation inside the app: each requested URL is loaded into the activity's web view,
 * and returning true cancels the default handling.
 */
package com.lanreren.weitongnian;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CampusMorningWebViewClient extends WebViewClient{
	final CampusMorningActivity activity;
	
	CampusMorningWebViewClient(CampusMorningActivity activity){
    	this.activity=activity;
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return true;
	}
}
