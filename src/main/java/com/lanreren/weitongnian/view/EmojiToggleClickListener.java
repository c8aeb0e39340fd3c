/*
 * Click handler that toggles WebInputView's emoji pager against the soft keyboard. A hidden pager
 * is shown 200 ms later by ShowEmojiPanelRunnable while the keyboard closes. A shown pager is
 * hidden, the toggle deselected and the keyboard reopened on the input field.
 */
package com.lanreren.weitongnian.view;

import android.os.Handler;
import android.view.View;

import com.zhaojin.utils.LogUtils;

class EmojiToggleClickListener implements View.OnClickListener {

    final WebInputView owner;

    EmojiToggleClickListener(WebInputView inputView) {
        owner = inputView;
    }

    @Override
    public void onClick(View v) {
        if (owner.emojiPager.getVisibility() == View.GONE) {
            // 先收起键盘，稍后再显示表情
            new Handler().postDelayed(new ShowEmojiPanelRunnable(this), 200);
            owner.emojiToggleButton.setSelected(true);
            owner.hideKeyboard();
        } else {
            LogUtils.e("********", "打开键盘，关闭表情");
            owner.emojiPager.setVisibility(View.GONE);
            owner.emojiToggleButton.setSelected(false);
            owner.inputEditText.requestFocus();
            owner.showKeyboard();
        }
    }

}
