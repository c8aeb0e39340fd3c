/*
 * Undoes the dimming that HelpPopupClickListener applies: however the help popup is dismissed, the
 * activity window's alpha goes from 0.4 back to fully opaque 1.
 */
package com.lanreren.weitongnian;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HelpPopupClickListener helpPopup;

    PopupDismissListener(HelpPopupClickListener helpPopup) {
        this.helpPopup = helpPopup;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = helpPopup.activity.getWindow().getAttributes();
        lp.alpha = 1F;
        helpPopup.activity.getWindow().setAttributes(lp);
    }
}
