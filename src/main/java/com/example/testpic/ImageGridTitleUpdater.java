package com.example.testpic;

import android.support.design.R;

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
