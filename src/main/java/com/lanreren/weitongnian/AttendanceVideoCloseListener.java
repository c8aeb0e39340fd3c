/*
 * Finishes the attendance record activity once its video player reports completion, so the screen
 * closes when the video ends.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.view.MyVideoPlayer;

class AttendanceVideoCloseListener implements MyVideoPlayer.OnCompletedListener{
	final AttendanceRecordActivity activity;
	
	AttendanceVideoCloseListener(AttendanceRecordActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onCompleted() {
		activity.finish();
	}
}
