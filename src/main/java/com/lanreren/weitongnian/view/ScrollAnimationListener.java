/*
 * Finishes the header transition of a MainScrollView when its animation ends: the pull prompt and
 * arrow are hidden, the refreshing view is shown, and the last-update label is stamped with the
 * current time through the view's dateFormat. Start and repeat events are ignored.
 */
package com.lanreren.weitongnian.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.util.Date;

class ScrollAnimationListener implements AnimationListener {
    
    final MainScrollView scrollView;
    
    ScrollAnimationListener(MainScrollView mainScrollView) {
        scrollView = mainScrollView;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        scrollView.pullView.setVisibility(View.INVISIBLE);
        scrollView.refreshView.setVisibility(View.VISIBLE);
        scrollView.arrowView.setVisibility(View.INVISIBLE);
        scrollView.lastUpdateText.setText(scrollView.dateFormat.format(new Date()));
    }
}
