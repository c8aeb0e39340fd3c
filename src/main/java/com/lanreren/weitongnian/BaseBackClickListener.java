/*
 * Toolbar navigation listener that calls backClick, so a subclass override such as
 * VideoDetailActivity's rotation handling applies.
 */
package com.lanreren.weitongnian;

import android.view.View;

class BaseBackClickListener implements View.OnClickListener {
    final BaseActivity2 activity;

    BaseBackClickListener(BaseActivity2 activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.backClick(view);
    }
}
