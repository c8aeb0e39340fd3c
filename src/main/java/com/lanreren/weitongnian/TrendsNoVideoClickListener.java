/*
 * When clicked, opens TrendsNoVideoActivity's image gallery at the first image; it does nothing
 * while the images list is empty.
 */
package com.lanreren.weitongnian;

import android.view.View;

/**
 * 学校动态，没有视频的界面，只有图片
 */
class TrendsNoVideoClickListener implements View.OnClickListener {

    final TrendsNoVideoActivity activity;

    TrendsNoVideoClickListener(TrendsNoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.images.isEmpty()) {// 图片列表为空时不处理
            activity.imageGallery.show(0);
        }
    }
}
