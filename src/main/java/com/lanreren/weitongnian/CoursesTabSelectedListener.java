/*
 * When a day tab is selected, marks only the matching day button as selected, stores the day in
 * activity.selectedDay and calls refresh.
 */
package com.lanreren.weitongnian;

import com.zhaojin.myviews.TagViewPager;

class CoursesTabSelectedListener implements TagViewPager.OnSelectedListoner {
    final CoursesActivity activity;

    CoursesTabSelectedListener(CoursesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        int i;
        // A position outside the button array leaves every button unselected.
        for(i = 0; i < activity.dayButtons.length; ++i) {
            if(position == i) {
                activity.dayButtons[i].setSelected(true);
            }
            else {
                activity.dayButtons[i].setSelected(false);
            }
        }

        activity.selectedDay = position;

        // 根据选中的第几天刷新数据
        activity.refresh();
    }
}
