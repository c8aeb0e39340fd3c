// Stand-in for the Umeng push agent (obfuscated name n kept, as StartActivity calls it): no push service can be reached
// here, so it keeps its state in memory and registers the device with a token stored once in the app's settings.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class n {

    private static n instance;

    private final Context context;
    private boolean enabled;
    private boolean debug;

    private n(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The agent of this app. */
    public static synchronized n a(Context context) {
        if (instance == null) {
            instance = new n(context);
        }
        return instance;
    }

    /** Turns push on: the device gets its token (see af.i). */
    public synchronized void j() {
        enabled = true;
        af.register(context);
    }

    /** Debug logging on or off. */
    public synchronized void a(boolean debug) {
        this.debug = debug;
    }

    /** Marks the app as started. */
    public synchronized void a() {
        if (debug) {
            Log.d("UmengPush", "app start, push " + (enabled ? "on" : "off") + ", token " + af.i(context));
        }
    }
}
