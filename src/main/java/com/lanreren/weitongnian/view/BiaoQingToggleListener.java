/*
 * Click handler that toggles the BiaoQingView panel against the soft keyboard. A hidden panel is
 * shown 200 ms later while the keyboard closes; a shown panel is hidden and the keyboard reopened
 * on the input field.
 */
package com.lanreren.weitongnian.view;

import android.os.Handler;
import android.view.View;

class BiaoQingToggleListener implements View.OnClickListener {

    final BiaoQingView owner;

    BiaoQingToggleListener(BiaoQingView qingView) {
        owner = qingView;
    }

    @Override
    public void onClick(View v) {
        if (owner.getVisibility() == View.GONE) {
            // The delay lets the keyboard start closing before the panel appears.
            new Handler().postDelayed(new BiaoQingShowRunnable(this), 200);
            owner.emojiToggleButton.setSelected(true);
            owner.hideKeyboard();
        } else {
            owner.setVisibility(View.GONE);
            owner.emojiToggleButton.setSelected(false);
            owner.inputEditText.requestFocus();
            owner.showKeyboard();
        }
    }

}
