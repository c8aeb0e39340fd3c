/*
 * Handler that moves CustomerViewPageForMain's pager to the page index carried in each message's
 * what field; for example, what = 2 selects the third page.
 */
package com.lanreren.weitongnian.view;

import android.os.Handler;
import android.os.Message;

class MainPageHandler extends Handler {

    final CustomerViewPageForMain page;

    MainPageHandler(CustomerViewPageForMain customerViewPageForMain) {
        page = customerViewPageForMain;
    }

    @Override
    public void handleMessage(Message msg) {
        page.viewPager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }

}
