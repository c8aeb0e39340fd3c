/*
 * Gives the comment input of FoundWebviewActivity focus and asks the input method to show the soft
 * keyboard for it. As a Runnable, it can be posted to run after the input is attached to a window.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 弹出键盘
 */
class ShowKeyboardRunnable2 implements Runnable {
    final FoundWebviewActivity activity;
    final EditText input;

    ShowKeyboardRunnable2(FoundWebviewActivity foundWebviewActivity, EditText input) {
        this.activity = foundWebviewActivity;
        this.input = input;
    }

    @Override
    public void run() {
        // The field is made focusable in touch mode first, because requestFocus does nothing on a
        // view that cannot take focus in touch mode.
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(input, 0);

    }
}
