/*
 * Drives paging for the album grid. A pull-down loads page mode 1, which replaces the albums. A
 * pull-up loads mode 2, which appends, unless the activity has already seen an empty page. In that
 * case a ClassAlbumNoMoreRunnable is posted to end the refresh 500 ms later instead of sending a
 * request.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

    class ClassAlbumRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
        final ClassAlbumActivity activity;
        ClassAlbumRefreshListener(ClassAlbumActivity classAlbumActivity){
            this.activity = classAlbumActivity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            //下拉刷新
            try {
                activity.loadPage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            //上拉加载  2为上拉
            if(activity.noMoreRecords){
                // new Handler() binds to the calling thread's looper, so the runnable runs on that
                // same thread after the delay.
                Handler handler = new Handler();
                handler.postDelayed(new ClassAlbumNoMoreRunnable(this), 500);
            } else {
                try {
                    activity.loadPage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
