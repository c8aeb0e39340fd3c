/*
 * Turns the confirm button of NewClassGroupActivity on or off as the text changes. The button is
 * active at full alpha while the text is not blank or at least one image is selected. Otherwise it
 * is made unclickable at alpha 0.6.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;

import com.zhaojin.utils.StringUtils;

/**
 * Makes the confirm button usable while there is text or at least one selected item.
 */
class InputTextWatcher implements TextWatcher {

    final NewClassGroupActivity activity;

    InputTextWatcher(NewClassGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // selectedImages is static, so selected images alone keep the button active. For example,
        // text "   " with no images dims it, and the same text with one image enables it.
        if (!StringUtils.isNullOrBlanK(cs.toString()) || NewClassGroupActivity.selectedImages.size() > 0) {
            activity.confirmButton.setAlpha(1f);
            activity.confirmButton.setClickable(true);
        } else {
            activity.confirmButton.setClickable(false);
            activity.confirmButton.setAlpha(0.6f);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
