/*
 * Disables the confirm button before calling downloadApk, so further taps on that button do not
 * call it again.
 */
package com.lanreren.weitongnian;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {

    final UpdataActivity activity;

    UpdateClickListener(UpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmButton.setEnabled(false);
        activity.downloadApk();
    }
}
