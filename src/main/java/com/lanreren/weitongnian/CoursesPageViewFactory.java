/*
 * Builds one timetable page for the courses pager: a ListView filling its parent, with an adapter
 * over that position's course list. The factory adds the list to the parent itself before
 * returning it.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;

import com.lanreren.weitongnian.adapter.CourseListAdapter;
import com.zhaojin.myviews.TagViewPager;

class CoursesPageViewFactory implements TagViewPager.OnGetView {
    final CoursesActivity activity;

    CoursesPageViewFactory(CoursesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        ListView list = new ListView(parent.getContext());
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams
                .MATCH_PARENT,
                TableLayout.LayoutParams
                        .MATCH_PARENT);
        list.setLayoutParams(lp);
        // position selects the list from activity.courses, so the courses must be loaded before
        // any page is built.
        list.setAdapter(new CourseListAdapter(activity, activity.courses.getList(position)));
        parent.addView(list);
        return list;
    }
}
