package com.lanreren.weitongnian.view;

import android.view.View;

/**
 * Passes a tap on a main banner page to the banner's item click listener, when one is set.
 */
class MainPageItemClickListener implements View.OnClickListener {

    final CustomerViewPageForMain.MainPageAdapter holder;
    final int position;

    MainPageItemClickListener(CustomerViewPageForMain.MainPageAdapter mainPageAdapter, int position) {
        holder = mainPageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.page.listener != null) {
            holder.page.listener.onItemClick(position);
        }
    }
}
