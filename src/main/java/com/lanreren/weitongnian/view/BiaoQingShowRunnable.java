/*
 * Delayed task that makes the BiaoQingView, reached through its toggle listener, visible when it
 * runs.
 */
package com.lanreren.weitongnian.view;

import android.view.View;

class BiaoQingShowRunnable implements Runnable {

    final BiaoQingToggleListener owner;

    BiaoQingShowRunnable(BiaoQingToggleListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.setVisibility(View.VISIBLE);
    }

}
