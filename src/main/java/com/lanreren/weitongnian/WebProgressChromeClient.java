/*
 * Shows WebView load progress on the progress bar of FoundWebviewActivity. The bar is shown for
 * every value up to 100. Reaching 100 queues message 1 on activity.handler to hide it later, and
 * values above 100 hide it at once.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zhaojin.utils.LogUtils;

/**
 * 设置进度条
 */
class WebProgressChromeClient extends WebChromeClient {

    final FoundWebviewActivity activity;

    WebProgressChromeClient(FoundWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress <= 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
            // Max is set again on every call so that progress always reads as a percentage.
            activity.progressBar.setMax(100);
            activity.progressBar.setProgress(newProgress);

            // Since max is 100, this is true exactly when newProgress is 100; each time it is
            // reached another delayed message is queued.
            if (activity.progressBar.getProgress() == 100) {
                activity.handler.sendEmptyMessageDelayed(1, 500); // 500毫秒后进度条消失
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Values above 100 hide the bar at once instead of waiting for the delay.
            activity.progressBar.setVisibility(View.GONE);
        }
        LogUtils.e("progress", "" + newProgress);
    }
}
