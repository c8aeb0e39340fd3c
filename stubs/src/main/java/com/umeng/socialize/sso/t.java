// Stand-in for the Umeng social SDK's SSO handler base (obfuscated name t kept, as CollectionWebviewActivity uses it):
// no sign-in service can be reached here, so a handler only keeps its keys and, once added, is found by request code.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class t {

    private static final Map<Integer, t> added = new HashMap<Integer, t>();

    public final String appId;
    public final String appKey;
    public final int requestCode;

    protected t(String appId, String appKey, int requestCode) {
        this.appId = appId;
        this.appKey = appKey;
        this.requestCode = requestCode;
    }

    /** Adds this handler to the SDK, in place of an earlier one of the same request code. */
    public void i() {
        synchronized (added) {
            added.put(requestCode, this);
        }
    }

    /** The authorization result: no sign-in is ever started here, so there is nothing to complete. */
    public void a(int requestCode, int resultCode, Intent data) {
        Log.d("UMSso", "no sign-in pending for request " + requestCode + ", result " + resultCode);
    }

    public static t forRequestCode(int requestCode) {
        synchronized (added) {
            return added.get(requestCode);
        }
    }
}
