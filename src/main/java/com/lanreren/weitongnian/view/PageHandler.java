/*
 * Handler that sets CustomerViewPage's pager to the page index sent as each message's what value.
 */
package com.lanreren.weitongnian.view;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
    final CustomerViewPage page;

    PageHandler(CustomerViewPage customerViewPage) {
        page = customerViewPage;
    }

    @Override
    public void handleMessage(Message msg) {
        page.viewPager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }

}
