/*
 * Detects when a MainScrollView stops scrolling by polling getScrollY every 20 ms until two
 * readings match, updating atTop and reporting each reading to the optional scroll listener.
 */
package com.lanreren.weitongnian.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    
    final MainScrollView scrollView;
    
    ScrollHandler(MainScrollView mainScrollView) {
        scrollView = mainScrollView;
    }
    
    @Override
    public void handleMessage(Message msg) {
        int scrollY = scrollView.getScrollY();
        //此时的距离和记录下的距离不相等，在隔20毫秒给handler发送消息
        scrollView.atTop = scrollY == 0;
        // For example, a reading of 340 after a recorded 300 stores 340 and polls again; the next
        // reading of 340 matches, and the polling stops.
        if(scrollView.lastScrollY != scrollY){
            scrollView.lastScrollY = scrollY;
            scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(), 20);
        }
        if(scrollView.scrollListener != null) {
            scrollView.scrollListener.onScroll(scrollY);
        }
    }

}
