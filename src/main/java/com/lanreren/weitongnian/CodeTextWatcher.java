/*
 * Keeps VerificationActivity's submit button enabled only while the code field holds non-blank
 * text, checked again on every text change.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;

import com.zhaojin.utils.StringUtils;

/**
 * Enables the submit button only while a code is entered.
 */
class CodeTextWatcher implements TextWatcher {

    final VerificationActivity activity;

    CodeTextWatcher(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Null or blank text, for example only spaces, disables the button.
        activity.submitButton.setEnabled(!StringUtils.isNullOrBlanK(cs.toString()));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
