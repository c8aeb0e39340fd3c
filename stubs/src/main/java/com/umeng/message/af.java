// Stand-in for the Umeng push registrar (obfuscated name af kept, as MainActivity calls af.i): it holds the device
// token, a random id made once when push is turned on and stored in the app's settings.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class af {

    private static final String PREFS = "umeng_push";
    private static final String TOKEN = "device_token";

    /** The device token, or "" while push has not been turned on. */
    public static String i(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, "");
    }

    static void register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(TOKEN)) {
            prefs.edit().putString(TOKEN, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }
}
