/*
 * Click listener that closes the attendance record screen by finishing its activity.
 */
package com.lanreren.weitongnian;

import android.view.View;

class AttendanceBackClickListener implements View.OnClickListener{
	final AttendanceRecordActivity activity;
	
	AttendanceBackClickListener(AttendanceRecordActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
