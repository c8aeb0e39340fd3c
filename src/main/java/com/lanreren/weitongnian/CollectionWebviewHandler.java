/*
 * Hides the web page's progress bar whenever any message arrives; the message's content is
 * ignored.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CollectionWebviewHandler extends Handler {

	final CollectionWebviewActivity activity;
	
	CollectionWebviewHandler(CollectionWebviewActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.progressBar.setVisibility(View.GONE);
	}
}
