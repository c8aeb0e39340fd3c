/*
 * Opens FeedBackActivity from the help popup and then dismisses the popup, which lets
 * PopupDismissListener restore the dimmed window; it reaches the activity through the
 * HelpPopupClickListener it was given.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final HelpPopupClickListener helpPopup;

    FeedbackClickListener(HelpPopupClickListener helpPopup) {
        this.helpPopup = helpPopup;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(helpPopup.activity, FeedBackActivity.class);
        helpPopup.activity.startActivity(intent);
        helpPopup.activity.popupWindow.dismiss();
    }
}
