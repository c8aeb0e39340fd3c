/*
 * Dialog button handler that flips the edit mode of DownloadActivity, lets refreshEditMode redraw
 * the screen for the new mode, and closes the dialog.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

/**
 * 切换编辑模式
 */
class ToggleEditModeListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;

    ToggleEditModeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.editMode = !activity.editMode;
        activity.refreshEditMode();
        dialog.dismiss();
    }
}
