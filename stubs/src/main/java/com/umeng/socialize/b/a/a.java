// Stand-in for the Umeng social SDK's WeChat handler (obfuscated name b.a.a kept, as CollectionWebviewActivity uses
// it): it keeps its keys and whether it shares to the WeChat circle, d(true).
package com.umeng.socialize.b.a;

import android.content.Context;

import com.umeng.socialize.sso.t;

public class a extends t {

    public boolean circle;

    public a(Context context, String appId, String appSecret) {
        super(appId, appSecret, 10105);
    }

    /** Whether this handler shares to the WeChat circle. */
    public void d(boolean circle) {
        this.circle = circle;
    }
}
