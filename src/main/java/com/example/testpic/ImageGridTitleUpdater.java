/*
 * Selection listener for the image grid that writes the new count into the title view, so 3 picks
 * show as 3.
 */
package com.example.testpic;

import com.tianwan.app.weitongnian.R;

class ImageGridTitleUpdater implements ImageGridAdapter.SelectListener {

        final ImageGridActivity activity;

        ImageGridTitleUpdater(ImageGridActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelectChanged(int selecteNum) {
            activity.setTitle(R.id.title,"" + selecteNum + "");
        }
    }
