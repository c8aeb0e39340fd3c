package com.zhaojin.myviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * The pager inside this package's views: swiping can be turned off, and the pointer-index
 * IllegalArgumentException that zoomable PhotoView pages cause in a ViewPager is caught.
 */
class MyViewPager extends ViewPager {

    boolean scroll = true;

    MyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, touches are neither intercepted nor consumed by the pager, so they
        // reach the pages.
        if (!scroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
