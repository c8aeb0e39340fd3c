/*
 * Shows LoginActivity's password clear control while the field holds non-blank text and hides it
 * otherwise; only onTextChanged acts.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zhaojin.utils.StringUtils;

class PasswordTextWatcher implements TextWatcher {

	final LoginActivity activity;

	PasswordTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The test uses the full text after each change, so typing and deleting both update the
		// control.
		if (!StringUtils.isNullOrBlanK(s.toString())) {
			activity.passwdClear.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE also frees the control's space in the layout.
			activity.passwdClear.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
