package com.zhaojin.myviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TagViewPager used for photo and emoji pages (init with six ints); its pager tolerates the
 * touch errors of zoomable PhotoView pages.
 */
public class TagViewPagerPhotos extends TagViewPager {

    /**
     * Adds nothing; the touch tolerance comes from the MyViewPager inside TagViewPager.
     */
    public TagViewPagerPhotos(Context context) {
        super(context);
    }

    public TagViewPagerPhotos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
