/*
 * Keeps the previous-week and next-week buttons of EntranceListActivity in step with the page
 * selected in the week pager.
 */
package com.lanreren.weitongnian;

import com.zhaojin.myviews.TagViewPager;

/**
 * 进出管理-滚动视图监听
 */
class EntranceTagPageListener implements TagViewPager.OnSelectedListoner {
    final EntranceListActivity activity;

    EntranceTagPageListener(EntranceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // 最后一页
        if (position == 29) {
            // Index 29 is treated as the last page, so this assumes a pager of 30 pages and must
            // change if the page count does.
            activity.nextWeekButton.setEnabled(false);
        } else {
            activity.nextWeekButton.setEnabled(true);
        }

        // Page 0 is the first page, so there is no earlier week to go back to.
        if (position == 0) {
            activity.prevWeekButton.setEnabled(false);
        } else {
            activity.prevWeekButton.setEnabled(true);
        }
    }

}
