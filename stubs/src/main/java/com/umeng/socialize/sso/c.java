// Stand-in for the Umeng social SDK's QZone SSO handler (obfuscated name c kept, as CollectionWebviewActivity uses it).
package com.umeng.socialize.sso;

import android.app.Activity;

public class c extends t {

    public c(Activity activity, String appId, String appKey) {
        super(appId, appKey, 10104);
    }
}
