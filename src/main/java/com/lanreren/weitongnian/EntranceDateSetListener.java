/*
 * Turns a date picked in EntranceTeacherActivity into a yyyy-MM-dd string and reloads the class
 * fragment for that day.
 */
package com.lanreren.weitongnian;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EntranceDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EntranceTeacherActivity activity;

    EntranceDateSetListener(EntranceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added, and single digits get a leading zero; for
        // example monthOfYear 2 and dayOfMonth 7 give -03-07 after the year.
        String date =
                year + "-" + ((monthOfYear + 1) >= 10 ? (monthOfYear + 1) : "0" + (monthOfYear + 1)) + "-"
                        + (dayOfMonth >= 10 ? dayOfMonth : "0" + dayOfMonth);
        activity.classFragment.initData(date);
    }
}
