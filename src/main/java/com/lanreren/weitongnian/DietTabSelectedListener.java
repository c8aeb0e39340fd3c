/*
 * When a day is selected, marks only the matching day button as selected. Unlike the courses
 * listener, it stores no day and starts no reload.
 */
package com.lanreren.weitongnian;

import com.zhaojin.myviews.TagViewPager;

class DietTabSelectedListener implements TagViewPager.OnSelectedListoner {
    final DietActivity activity;

    DietTabSelectedListener(DietActivity activity) {
        super();
        this.activity = activity;
    }

    public void onSelected(int day) {
        int i = 0;
        while(true) {
            // The loop stops after the last button, so a day outside the array leaves every button
            // unselected.
            if(i >= activity.dayButtons.length) {
                break;
            }
            if(i == day) {
                activity.dayButtons[i].setSelected(true);
            }
            else {
                activity.dayButtons[i].setSelected(false);
            }

            ++i;
        }
    }
}
