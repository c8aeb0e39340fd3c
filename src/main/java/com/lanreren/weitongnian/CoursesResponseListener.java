/*
 * Parses the timetable reply into activity.courses, then calls setAdapter on the day pager with 5
 * and activity.selectedDay.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.CoursesData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class CoursesResponseListener extends VolleyListerner {
    final CoursesActivity activity;

    CoursesResponseListener(CoursesActivity activity, Context context) {
    	super(context);
    	this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        // Must come before setAdapter, because building each page reads activity.courses.
        activity.courses = JsonUtils.objectFromJson(response.toString(), CoursesData.class);
        // 显示课表
        activity.viewPager.setAdapter(5, activity.selectedDay);
    }

    @Override
    public void onToken_out(JSONObject response) {
        this.activity.handleTokenOut();
    }


}
