/*
 * Delayed task that makes WebInputView's emoji pager visible, reaching the view through the
 * listener that posted it.
 */
package com.lanreren.weitongnian.view;

import android.view.View;

class ShowEmojiPanelRunnable implements Runnable {

    final EmojiToggleClickListener owner;

    ShowEmojiPanelRunnable(EmojiToggleClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.emojiPager.setVisibility(View.VISIBLE);
    }

}
