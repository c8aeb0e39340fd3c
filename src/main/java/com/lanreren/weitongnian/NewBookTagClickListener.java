/*
 * Each click shows NewBookActivity's tag popup as a dropdown anchored under the tag layout view,
 * with no x or y offset.
 */
package com.lanreren.weitongnian;

import android.view.View;

import com.tianwan.app.weitongnian.R;

class NewBookTagClickListener implements View.OnClickListener {

    final NewBookActivity activity;

    NewBookTagClickListener(final NewBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tagPopup.showAsDropDown(
                activity.findViewById(R.id.new_book_tag_layout), 0, 0);
    }
}
