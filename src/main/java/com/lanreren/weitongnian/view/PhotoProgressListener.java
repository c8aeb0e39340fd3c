/*
 * Converts the image loader's current and total counts into a 0–100 percentage on the page's
 * progress bar.
 */
package com.lanreren.weitongnian.view;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.zhaojin.myviews.MyProgressbar;

class PhotoProgressListener implements ImageLoadingProgressListener {

    final PhotoPageFactory factory;
    final MyProgressbar progressBar;

    PhotoProgressListener(PhotoPageFactory pageFactory, MyProgressbar progressBar) {
        this.factory = pageFactory;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current,
                                 int total) {
        // Integer division truncates the result: 512 of 2048 gives 25, and 1 of 3 gives 33.
        progressBar.setProgress(current * 100 / total);
    }

}
