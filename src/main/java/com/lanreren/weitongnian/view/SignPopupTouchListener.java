/*
 * Touch listener on the sign popup's content that dismisses the popup when a press starts above
 * the top of the pop_layout view. It consumes every touch by returning true.
 */
package com.lanreren.weitongnian.view;

import android.view.MotionEvent;
import android.view.View;

import com.tianwan.app.weitongnian.R;

class SignPopupTouchListener implements View.OnTouchListener {

    final SignPopupWindow owner;

    SignPopupTouchListener(SignPopupWindow signPopupWindow) {
        owner = signPopupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 点击弹窗内容以上的区域时关闭弹窗
        int top = owner.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (y < top) {
                owner.dismiss();
            }
        }
        return true;
    }

}
