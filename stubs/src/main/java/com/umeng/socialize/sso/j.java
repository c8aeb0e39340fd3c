// Stand-in for the Umeng social SDK's QQ SSO handler (obfuscated name j kept, as CollectionWebviewActivity uses it).
package com.umeng.socialize.sso;

import android.app.Activity;

public class j extends t {

    public j(Activity activity, String appId, String appKey) {
        super(appId, appKey, 10103);
    }
}
