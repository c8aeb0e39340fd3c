package com.lanreren.weitongnian;

import android.os.Bundle;

import com.tianwan.app.weitongnian.R;

/**
 * 首页广告的活动页: type 1 活动介绍/管理, type 2 活动订单; 链接在 "url" 里
 */
public class EntranceInfoActivity extends MainEventsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MainEventsActivity loads the "link" extra
        getIntent().putExtra("link", getIntent().getStringExtra("url"));
        // Must come after the putExtra above, because the superclass reads "link" during onCreate.
        super.onCreate(savedInstanceState);
        // Any type other than 2, including a missing one, shows 活动介绍.
        setTextById(R.id.title, getIntent().getIntExtra("type", 1) == 2 ? "活动订单" : "活动介绍");
    }
}
