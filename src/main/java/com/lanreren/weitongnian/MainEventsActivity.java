/*
 * Shows an event page in a WebView, loading the URL from the launching intent's link extra under a
 * fixed title. JavaScript, DOM storage and an application cache in a private directory are
 * enabled, and password and form saving are off. The web and chrome clients receive the activity,
 * and the back key walks the WebView history before closing the screen.
 */
package com.lanreren.weitongnian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;

public class MainEventsActivity extends BaseActivity2 {
    WebView webView;
    ProgressBar progressBar;
    private LinearLayout parentLayout;
    Handler handler = new HideProgressHandler(MainEventsActivity.this);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_event);
        String url = getIntent().getStringExtra("link");
        setTextById(R.id.title, "活动详情");
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        WebSettings webset = webView.getSettings();
        webset.setSavePassword(false);
        webset.setSaveFormData(false);
        webset.setJavaScriptEnabled(true);
        webset.setSupportZoom(false);
        webset.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 caps the application cache at 8,388,608 bytes.
        webset.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        LogUtils.e("app", appCachePath);
        webset.setAppCachePath(appCachePath);
        webset.setAllowFileAccess(true);
        webset.setAppCacheEnabled(true);
        webset.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(url);
        webView.setWebViewClient(new EventsWebViewClient(MainEventsActivity.this));
        webView.setWebChromeClient(new EventsWebChromeClient(MainEventsActivity.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history first; only with no history left does the activity
            // handle it.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and its child views removed before destroy
        // releases it.
        parentLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
