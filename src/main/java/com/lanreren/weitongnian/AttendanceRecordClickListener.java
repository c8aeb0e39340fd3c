/*
 * Click handler for one row of EntranceData in EntranceParentsActivity; on click it opens
 * AttendanceRecordActivity and passes that entry's video value as the "data" extra.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.javabean.EntranceData;

import java.util.List;

class AttendanceRecordClickListener implements View.OnClickListener {

    final EntranceParentsActivity activity;
    /**
     * Shared with the activity and read only at click time, so it must still hold an EntranceData
     * at position when the click happens.
     */
    final List list;
    final int position;

    AttendanceRecordClickListener(EntranceParentsActivity activity, List list, int position) {
        this.activity = activity;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent attendanceIntent = new Intent(activity, AttendanceRecordActivity.class);
        attendanceIntent.putExtra("data", ((EntranceData) list.get(position)).getVideo());
        activity.startActivity(attendanceIntent);
    }

}
