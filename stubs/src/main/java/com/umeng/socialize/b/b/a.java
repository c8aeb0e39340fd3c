// Stand-in for the Umeng social SDK's WeChat-favourite share content (obfuscated name b.b.a kept, as CollectionWebviewActivity uses it).
package com.umeng.socialize.b.b;

import com.umeng.socialize.media.BaseShareContent;

public class a extends BaseShareContent {

    public a() {
        super("weixin_favorite");
    }
}
