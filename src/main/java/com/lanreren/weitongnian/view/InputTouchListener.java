/*
 * Touch handler for WebInputView that hides the emoji pager, deselects the emoji toggle and shows
 * the keyboard on every touch event it receives.
 */
package com.lanreren.weitongnian.view;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {

    final WebInputView owner;

    InputTouchListener(WebInputView inputView) {
        owner = inputView;
    }

    /**
     * 返回false，才会继续执行点击事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.emojiPager.setVisibility(View.GONE);
        owner.emojiToggleButton.setSelected(false);
        owner.showKeyboard();

        return false;
    }

}
