// Stand-in for the Umeng social SDK's listener holder; SnsPostListener keeps the obfuscated method names a() and
// a(SHARE_MEDIA,int,at) that ShareResultListener(2) implement.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.at;

public class SocializeListeners {

    public interface SnsPostListener {
        /** The share starts. */
        void a();

        /** The share ends; status 200 means it was sent. */
        void a(SHARE_MEDIA media, int status, at entity);
    }
}
