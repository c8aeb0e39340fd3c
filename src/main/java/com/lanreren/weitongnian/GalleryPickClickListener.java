/*
 * Click handler in the image-source chooser dialog. It starts a pick over external image media and
 * closes the chooser, and the chosen image comes back to the activity under request code 1.
 */
package com.lanreren.weitongnian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zhaojin.utils.LogUtils;

/**
 * Opens the system gallery to pick an existing image.
 */
class GalleryPickClickListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;

    GalleryPickClickListener(Activity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LogUtils.e("select", "选择图片");
        Intent intent_album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent_album, 1);
        dialog.dismiss();
    }
}
