/*
 * Delayed task, posted by TabChangeListener 510 ms after switching to tab 2, that replaces the
 * baby video inner text with a fixed Chinese phrase.
 */
package com.lanreren.weitongnian;

import android.widget.TextView;

import com.lanreren.weitongnian.fragment.BabyVideoFragment;
import com.tianwan.app.weitongnian.R;

class BabyVideoTextRunnable implements Runnable {

    final TabChangeListener owner;

    BabyVideoTextRunnable(TabChangeListener owner) {
        this.owner = owner;
    }

    /**
     * The 510 ms delay puts the swap between the first fade, given 0 and 500, and the second fade,
     * given 520.
     */
    @Override
    public void run() {
        ((TextView) ((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
                .findViewById(R.id.baby_video_inner_text)).setText("放心、随处可见");
    }

}
