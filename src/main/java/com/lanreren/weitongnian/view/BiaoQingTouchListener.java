/*
 * Touch handler that hides the BiaoQingView panel, deselects its toggle button and shows the
 * keyboard on every touch event it receives.
 */
package com.lanreren.weitongnian.view;

import android.view.MotionEvent;
import android.view.View;

class BiaoQingTouchListener implements View.OnTouchListener {

    final BiaoQingView owner;

    BiaoQingTouchListener(BiaoQingView qingView) {
        owner = qingView;
    }

    /**
     * 返回false，才会继续执行点击事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.setVisibility(View.GONE);
        owner.emojiToggleButton.setSelected(false);
        owner.showKeyboard();

        return false;
    }

}
