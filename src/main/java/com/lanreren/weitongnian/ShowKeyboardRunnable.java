/*
 * Focuses an EditText and opens the soft keyboard for it, wrapped as a Runnable so that it can be
 * posted and run later.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
    final CollectionWebviewActivity activity;
    final EditText editText;

    ShowKeyboardRunnable(CollectionWebviewActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }

    public void run() {
        // Focus in touch mode is enabled first so that requestFocus can take effect on a touch
        // screen; showSoftInput works on the focused view.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
