/*
 * Clears MainActivity's backPressedOnce flag when it runs, so the next back press counts as a
 * first press again.
 */
package com.lanreren.weitongnian;

class ResetFlagRunnable implements Runnable {

    final MainActivity activity;

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }

    ResetFlagRunnable(final MainActivity activity) {
        this.activity = activity;
    }
}
