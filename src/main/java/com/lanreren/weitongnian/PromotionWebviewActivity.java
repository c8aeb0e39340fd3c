package com.lanreren.weitongnian;

import android.os.Bundle;

/**
 * 首页广告 (http 链接) 的网页, 链接在 "promotionUrl" 里
 */
public class PromotionWebviewActivity extends MainEventsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MainEventsActivity loads the "link" extra
        getIntent().putExtra("link", getIntent().getStringExtra("promotionUrl"));
        // The extra must be copied before super.onCreate runs, because super.onCreate reads
        // "link".
        super.onCreate(savedInstanceState);
    }
}
