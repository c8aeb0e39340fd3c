/*
 * Touch listener that pauses CustomerViewPage's autoScroll while a finger is down or moving and
 * resumes it on release or any other action. It returns false so the event still reaches the view.
 */
package com.lanreren.weitongnian.view;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {

    final CustomerViewPage page;

    PageTouchListener(CustomerViewPage customerViewPage) {
        page = customerViewPage;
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
        return false;
    }

}
