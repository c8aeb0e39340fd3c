package com.lanreren.weitongnian.view;

import android.view.View;

/**
 * Passes a tap on a main banner page to the banner's item click listener, when one is set.
 */
class MainPageItemClickListener implements View.OnClickListener {

    final CustomerViewPageForMain.MainPageAdapter adapter;
    /**
     * The position is fixed when the listener is made, so each page needs its own listener.
     */
    final int position;

    MainPageItemClickListener(CustomerViewPageForMain.MainPageAdapter mainPageAdapter, int position) {
        adapter = mainPageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the pages were built still gets the
        // tap.
        if (adapter.page.listener != null) {
            adapter.page.listener.onItemClick(position);
        }
    }
}
