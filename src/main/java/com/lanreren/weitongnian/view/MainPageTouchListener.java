/*
 * Touch listener that sets CustomerViewPageForMain's autoScroll flag to false while a finger is
 * down or moving. It sets the flag back to true on release or any other action, such as cancel.
 */
package com.lanreren.weitongnian.view;

import android.view.MotionEvent;
import android.view.View;

class MainPageTouchListener implements View.OnTouchListener {

    final CustomerViewPageForMain page;

    MainPageTouchListener(CustomerViewPageForMain customerViewPageForMain) {
        page = customerViewPageForMain;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                page.autoScroll = false;
                break;
            case MotionEvent.ACTION_UP:
            default:
                page.autoScroll = true;
                break;
        }

        // Returning false leaves the event to the view's own handling.
        return false;
    }

}
