/*
 * Closes the image gallery by finishing GalleryActivity when the attached view is clicked.
 */
package com.lanreren.weitongnian;

import android.view.View;

/**
 * 关闭图片浏览器
 */
class GalleryCloseListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryCloseListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
