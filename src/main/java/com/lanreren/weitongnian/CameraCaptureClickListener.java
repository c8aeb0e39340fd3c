/*
 * Click handler in the photo-source chooser dialog. It starts the system camera and closes the
 * chooser, and the activity gets the result back through onActivityResult.
 */
package com.lanreren.weitongnian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zhaojin.utils.LogUtils;

import java.io.File;

/**
 * Starts the camera and asks it to write the photo to the given file.
 */
class CameraCaptureClickListener implements View.OnClickListener {
    final Activity activity;
    final File file;
    final Dialog dialog;

    CameraCaptureClickListener(Activity activity, File file, Dialog dialog) {
        super();
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LogUtils.e("camera", "拍照");
        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 3 is what the activity has to match to recognise a camera result; the
        // gallery picker uses 1.
        activity.startActivityForResult(intent_photo, 3);
        dialog.dismiss();
    }
}
