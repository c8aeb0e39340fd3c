package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zhaojin.utils.LogUtils;

/**
 * Starts the camera and asks it to write the photo to the activity's image file.
 */
class CameraCaptureClickListener implements View.OnClickListener {
    final ConfigActivity activity;
    final Dialog dialog;

    CameraCaptureClickListener(ConfigActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LogUtils.e("camera", "拍照");
        Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
        // With an output file given, the camera saves the full image there and does not return it
        // in the result intent.
        intent_photo.putExtra("output", Uri.fromFile(activity.imageFile));
        // Request code 3 marks a camera result in the activity's result handling. Gallery picks
        // use 1.
        activity.startActivityForResult(intent_photo, 3);
        dialog.dismiss();
    }
}
