// Stand-in for the Umeng social SDK's WeChat-circle share content (obfuscated name b.b.c kept, as CollectionWebviewActivity uses it).
package com.umeng.socialize.b.b;

import com.umeng.socialize.media.BaseShareContent;

public class c extends BaseShareContent {

    public c() {
        super("weixin_circle");
    }
}
