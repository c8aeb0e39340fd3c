// Stand-in for the Umeng social SDK's share configuration (reached only through the obfuscated UMSocialService.c();
// its methods p(), a(SHARE_MEDIA...) and a(int) keep the names the callers use).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialConfig {

    final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    boolean quiet;

    /** Silences the SDK's own messages (the app calls it outside debug). */
    public void p() {
        quiet = true;
    }

    /** The platforms the share panel offers, in order. */
    public void a(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    /** The SSO handler added for this request code, or null. */
    public t a(int requestCode) {
        return t.forRequestCode(requestCode);
    }
}
