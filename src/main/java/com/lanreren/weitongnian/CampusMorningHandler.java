/*
 * Hides the campus morning progress bar for every message it receives, whatever its what value,
 * which lets the chrome client hide it after a delay.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CampusMorningHandler extends Handler{
	final CampusMorningActivity activity;
	
	CampusMorningHandler(CampusMorningActivity activity){
    	this.activity=activity;
    }
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.progressBar.setVisibility(View.GONE);
	}
}
