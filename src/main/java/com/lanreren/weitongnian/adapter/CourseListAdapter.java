/*
 * Lists courses as rows of "start~end" time and course name, with the background alternating by
 * row. Views are reused through a holder kept as the view tag.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.CoursesData;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private Context context;
    private List<CoursesData.data> courses;

    public CourseListAdapter(Context context, List<CoursesData.data> courses) {
        this.context = context;
        this.courses = courses;
    }
    @Override
    public int getCount() {
        // The course list must not be null.
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.page_courses_list, null);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Odd positions get light grey and even positions white, so rows 0, 1, 2 are white, grey,
        // white. Both branches set a colour, because a recycled row keeps its last background.
        if (position % 2 != 0) {
            holder.container.setBackgroundColor(0xfff0f0f0);
        } else {
            holder.container.setBackgroundColor(0xffffffff);
        }

        // Joins the two times with "~", for example "08:00~08:45" when the data holds those
        // strings.
        holder.timeView.setText(courses.get(position).getStartTime() + "~" +
                courses.get(position).getEndTime());
        holder.nameView.setText(courses.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView timeView;
        TextView nameView;
        LinearLayout container;
    }
}
