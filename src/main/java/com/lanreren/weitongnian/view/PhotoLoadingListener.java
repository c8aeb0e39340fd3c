/*
 * Loading listener for one photo page. When the full image arrives, it hides both the progress bar
 * and the preview image shown beneath it. When loading fails, it hides only the progress bar,
 * leaving the preview in place.
 */
package com.lanreren.weitongnian.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhaojin.myviews.MyProgressbar;

class PhotoLoadingListener extends SimpleImageLoadingListener {

    final PhotoPageFactory factory;
    final MyProgressbar progressBar;
    /**
     * The preview ImageView that PhotoPageFactory fills from the image's uri.
     */
    final ImageView imageView;

    PhotoLoadingListener(PhotoPageFactory pageFactory, MyProgressbar progressBar, ImageView imageView) {
        this.factory = pageFactory;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        progressBar.setVisibility(View.GONE);
    }
}
