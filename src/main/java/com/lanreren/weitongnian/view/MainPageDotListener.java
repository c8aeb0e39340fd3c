/*
 * Page-change listener for CustomerViewPageForMain that records the selected page and repaints its
 * indicator dots. The dot at the selected index gets the focused main-page drawable and every
 * other dot gets the normal one.
 */
package com.lanreren.weitongnian.view;

import android.support.v4.view.ViewPager;

import com.tianwan.app.weitongnian.R;

class MainPageDotListener implements ViewPager.OnPageChangeListener {

    final CustomerViewPageForMain page;

    MainPageDotListener(CustomerViewPageForMain customerViewPageForMain) {
        page = customerViewPageForMain;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        page.currentItem = position;
        // Dots match pages by list index; selecting a page past the end of the dot list leaves
        // every dot normal.
        for (int i = 0; i < page.dots.size(); i++) {
            if (page.currentItem == i) {
                page.dots.get(i)
                        .setBackgroundResource(R.drawable.dot_focused_main);
            } else {
                page.dots.get(i)
                        .setBackgroundResource(R.drawable.dot_normal_main);
            }
        }
    }

}
