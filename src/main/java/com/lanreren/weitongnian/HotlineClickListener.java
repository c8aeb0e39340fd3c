package com.lanreren.weitongnian;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the service hotline from the help popup and then closes the popup.
 */
class HotlineClickListener implements View.OnClickListener {
    final HelpPopupClickListener helpPopup;

    HotlineClickListener(HelpPopupClickListener helpPopup) {
        this.helpPopup = helpPopup;
    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL only fills the number into the dialer, so no call permission is needed and
        // the user still places the call.
        helpPopup.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100")));
        helpPopup.activity.popupWindow.dismiss();
    }
}
