/*
 * Watches the RegisterCodeActivity field paired with passwordConfirmClear. It shows that button
 * only while StringUtils.isNullOrBlanK reports the text as non-blank and hides it otherwise; the
 * other two TextWatcher callbacks do nothing.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zhaojin.utils.StringUtils;

class RegisterCodeInputWatcher implements TextWatcher {

    final RegisterCodeActivity activity;

    RegisterCodeInputWatcher(RegisterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // The check runs on every edit, so clearing the field hides the button again.
        if (!StringUtils.isNullOrBlanK(cs.toString())) {
            // 内容不为空
            activity.passwordConfirmClear.setVisibility(View.VISIBLE);
        } else {
            activity.passwordConfirmClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
