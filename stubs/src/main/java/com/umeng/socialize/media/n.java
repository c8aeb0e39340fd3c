// Stand-in for the Umeng social SDK's QQ share content (obfuscated name media.n kept, as CollectionWebviewActivity uses it).
package com.umeng.socialize.media;

public class n extends BaseShareContent {

    public n() {
        super("qq");
    }
}
