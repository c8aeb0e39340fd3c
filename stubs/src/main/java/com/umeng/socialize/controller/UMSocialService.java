// Stand-in for the Umeng social SDK's share service (obfuscated method names c() and a(...) kept, as
// CollectionWebviewActivity calls them): no sharing service can be reached here, so opening the share panel answers
// the registered listener at once that nothing was sent.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.at;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    /** Status given to the listener: not sent, the sharing service is unavailable. */
    public static final int STATUS_NOT_SENT = 503;

    private final at entity;
    private final SocialConfig config = new SocialConfig();
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

    UMSocialService(String descriptor) {
        entity = new at(descriptor);
    }

    /** The share configuration (platforms, SSO handlers). */
    public SocialConfig c() {
        return config;
    }

    /** Registers a listener for the outcome of shares. */
    public void a(SocializeListeners.SnsPostListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Sets the content shared to the platform of that content's kind. */
    public void a(BaseShareContent content) {
        entity.contents.add(content);
    }

    /** Opens the share panel: nothing can be shared here, so each listener hears start, then not sent. */
    public void a(Activity activity, boolean forceLogin) {
        if (!config.quiet) {
            Log.d("UMSocialService", "share unavailable: " + entity.descriptor);
        }
        for (SocializeListeners.SnsPostListener listener : new ArrayList<SocializeListeners.SnsPostListener>(listeners)) {
            // Both calls run before this method returns; the Umeng SDK calls them only after a
            // platform is picked in its panel.
            listener.a();
            listener.a(config.platforms.isEmpty() ? null : config.platforms.get(0), STATUS_NOT_SENT, entity);
        }
    }
}
