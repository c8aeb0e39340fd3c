/*
 * Moves MainActivity's fragment layout to item 2; TabSwitchRunnable posts it 500 ms after
 * switching to item 1.
 */
package com.lanreren.weitongnian;

class SecondTabSwitchRunnable implements Runnable {

    final TabSwitchRunnable outer;

    @Override
    public void run() {
        outer.activity.fragmentLayout.setCurrenItem(2);
    }

    SecondTabSwitchRunnable(final TabSwitchRunnable outer) {
        this.outer = outer;
    }
}
