/*
 * Relays every dismissal of the photo dialog, whether by back press, outside touch or dismiss(),
 * to the PhotoViewDialog's optional DismissCallback; a null callback is skipped.
 */
package com.lanreren.weitongnian.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class DialogDismissListener implements OnDismissListener {
    final PhotoViewDialog photoViewDialog;
    DialogDismissListener(PhotoViewDialog dialog) {
        photoViewDialog = dialog;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (photoViewDialog.listener != null) {
            photoViewDialog.listener.onDismissed();
        }
    }
}
