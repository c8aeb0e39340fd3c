// Stand-in for the Umeng social SDK's share image (obfuscated name v kept, as CollectionWebviewActivity uses it): an
// image given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class v {

    public final String url;

    public v(Context context, String url) {
        this.url = url;
    }
}
