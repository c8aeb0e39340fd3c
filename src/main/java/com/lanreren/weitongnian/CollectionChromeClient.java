/*
 * Mirrors the web page's load progress onto the collection activity's progress bar: the bar is
 * shown and updated while loading and hidden once loading completes.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CollectionChromeClient extends WebChromeClient {
    final CollectionWebviewActivity activity;

    CollectionChromeClient(CollectionWebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Values below 100 mean the page is still loading; exactly 100 takes the else branch and
        // hides the bar.
        if(newProgress < 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
            if(activity.progressBar.getProgress() == 100) {
                activity.handler.sendEmptyMessageDelayed(1, 500);
            }
            else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
