/*
 * Page-change listener for CustomerViewPage that stores the selected index in currentItem. It
 * marks the matching dot with dot_focused and every other dot with dot_normal; the scroll
 * callbacks do nothing.
 */
package com.lanreren.weitongnian.view;

import android.support.v4.view.ViewPager;

import com.tianwan.app.weitongnian.R;

class PageDotListener implements ViewPager.OnPageChangeListener {

    final CustomerViewPage page;

    PageDotListener(CustomerViewPage customerViewPage) {
        page = customerViewPage;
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
        // Dot i stands for page i, so the list order of dots must follow the page order.
        for (int i = 0; i < page.dots.size(); i++) {
            if (page.currentItem == i) {
                page.dots.get(i).setBackgroundResource(R.drawable.dot_focused);
            } else {
                page.dots.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }

}
