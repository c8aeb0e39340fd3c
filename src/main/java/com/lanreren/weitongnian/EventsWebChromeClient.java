/*
 * Mirrors a WebView's load progress onto MainEventsActivity's progress bar. When progress reaches
 * 100, it asks the activity's handler to hide the bar half a second later.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EventsWebChromeClient extends WebChromeClient {

    final MainEventsActivity activity;

    EventsWebChromeClient(final MainEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // WebView reports progress from 0 to 100, so the else branch that hides the bar at once is
        // reached only for values above 100.
        if (newProgress <= 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setMax(100);
            activity.progressBar.setProgress(newProgress);
            if (activity.progressBar.getProgress() == 100) {
                // Message 1 is delayed by 500 ms so the full bar stays visible briefly before the
                // activity's handler hides it.
                activity.handler.sendEmptyMessageDelayed(1, 500);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
