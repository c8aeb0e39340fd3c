/*
 * Keeps RegisterPhoneActivity's controls in step with the phone field. The clear button shows
 * while the text is non-blank. Once the text is exactly 11 characters long, nextButton replaces
 * nextNoButton.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zhaojin.utils.StringUtils;

class RegisterPhoneTextWatcher implements TextWatcher {

    final RegisterPhoneActivity activity;


    RegisterPhoneTextWatcher(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (!StringUtils.isNullOrBlanK(cs.toString())) {
            // 账号不为空
            activity.phoneClear.setVisibility(View.VISIBLE);
            // Only a length of exactly 11 changes the buttons here. Other non-blank lengths leave
            // both buttons as they were, and only an empty field brings nextNoButton back.
            if (cs.toString().length() == 11) {
                activity.nextNoButton.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.phoneClear.setVisibility(View.GONE);
            activity.nextNoButton.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
