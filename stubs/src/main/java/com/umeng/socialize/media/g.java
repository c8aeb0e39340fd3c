// Stand-in for the Umeng social SDK's WeChat share content (obfuscated name media.g kept, as CollectionWebviewActivity uses it).
package com.umeng.socialize.media;

public class g extends BaseShareContent {

    public g() {
        super("weixin");
    }
}
