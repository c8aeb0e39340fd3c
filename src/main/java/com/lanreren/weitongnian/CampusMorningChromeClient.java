/*
 * Drives the campus morning page's progress bar: it is shown and updated while the page loads and
 * hidden once progress reaches 100.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CampusMorningChromeClient extends WebChromeClient{
	final CampusMorningActivity activity;
	
	CampusMorningChromeClient(CampusMorningActivity activity){
    	this.activity=activity;
    }
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress < 100) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
			if(activity.progressBar.getProgress()==100){
				// Message 1, delivered after 500 ms, reaches CampusMorningHandler, which hides the
				// bar whatever the message is.
				activity.handler.sendEmptyMessageDelayed(1, 500);
			}else{
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
