/*
 * Shows the school's morning report page in a WebView, with the URL built from the current user's
 * id, token, unit and class. CampusMorningWebViewClient and CampusMorningChromeClient get the
 * activity for page and progress events. The back key steps through web history before it leaves
 * the page, and onDestroy tears the WebView down.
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

import com.lanreren.weitongnian.util.UrlUtils;
import com.tianwan.app.weitongnian.R;

/**
 * 校园早报: 学校的早报网页
 */
public class CampusMorningActivity extends BaseActivity2 {
    WebView webView;
    ProgressBar progressBar;
    private LinearLayout parentLayout;
    Handler handler = new CampusMorningHandler(this);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_event);
        setTextById(R.id.title, "校园早报");
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        WebSettings webset = webView.getSettings();
        webset.setJavaScriptEnabled(true);
        webset.setSupportZoom(false);
        webset.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 caps the app cache at 8,388,608 bytes, kept in the app's private "cache"
        // directory.
        webset.setAppCacheMaxSize(1024 * 1024 * 8);
        webset.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webset.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached entries when HTTP caching allows, and the network otherwise.
        webset.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new CampusMorningWebViewClient(this));
        webView.setWebChromeClient(new CampusMorningChromeClient(this));
        webView.loadUrl(UrlUtils.getHttpUrl("/school/morning",
                new String[] { "uid", "token", "unitId", "classId" },
                new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                        MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId() }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when there is none does the activity handle the
        // key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its layout before destroy(), which should only run on a
        // WebView no longer in the view tree.
        parentLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
