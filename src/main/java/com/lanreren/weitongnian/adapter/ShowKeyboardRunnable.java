/*
 * Run with a 200 ms delay by showCommentDialog: makes the comment field focusable in touch mode
 * and focused, then asks InputMethodManager to show the soft keyboard for it.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
	final EditText input;
	final ClassGroupAdapter adapter;

	ShowKeyboardRunnable(ClassGroupAdapter adapter, EditText input) {
		this.adapter = adapter;
		this.input = input;
	}

	@Override
	public void run() {
		// Focus is requested first because showSoftInput acts on the focused view.
		input.setFocusableInTouchMode(true);
		input.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(input, 0);
	}
}
