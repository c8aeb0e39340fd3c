/*
 * Builds each page of the week pager in EntranceListActivity. It inflates the table layout and
 * attaches it to the parent. If that page index is in entranceCache the page is filled at once;
 * otherwise a load is started that fills it when the reply arrives.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.view.ViewGroup;

import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.TagViewPager;

/**
 * 进出管理-滚动视图
 */
class EntranceTagPageViewFactory implements TagViewPager.OnGetView {

    final EntranceListActivity activity;

    EntranceTagPageViewFactory(EntranceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        View view = View.inflate(activity, R.layout.page_entrance_log_table, null);
        parent.addView(view);
        // A cache hit avoids a new request when a page is rebuilt.
        if (activity.entranceCache.containsKey(position)) {
            activity.fillWeekView(view, position);
        } else {
            activity.loadWeekEntrances(view, position);
        }

        return view;
    }

}
