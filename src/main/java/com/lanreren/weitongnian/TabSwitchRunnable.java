/*
 * Switches the main fragment layout to item 1, then posts a second step on the static MainActivity
 * handler that moves the layout to item 2 after 500 ms.
 */
package com.lanreren.weitongnian;

class TabSwitchRunnable implements Runnable {

    final MainActivity activity;

    @Override
    public void run() {
        activity.fragmentLayout.setCurrenItem(1);
        MainActivity.handler.postDelayed(new SecondTabSwitchRunnable(this), 500);
    }

    TabSwitchRunnable(final MainActivity activity) {
        this.activity = activity;
    }
}
