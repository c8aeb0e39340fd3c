// Stand-in for the Umeng social SDK's SMS share content (obfuscated name media.i kept, as CollectionWebviewActivity uses it).
package com.umeng.socialize.media;

public class i extends BaseShareContent {

    public i() {
        super("sms");
    }
}
