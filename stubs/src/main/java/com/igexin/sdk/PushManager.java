// Stand-in for the Getui push SDK's PushManager: no push service can be reached here, so it keeps its state in memory
// and gives the device a client id that stays the same across starts (a random id stored once in the app's settings).
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private String clientId;
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    /** Registers the device: from here on getClientid answers its client id. */
    public synchronized void initialize(Context context) {
        if (clientId != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            // Set before initialize returns; the Getui SDK gets the id later from its service.
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
    }

    /** The client id, or null while initialize has not been called. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Binds the alias to this device; answers false while the device is not registered. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (clientId == null) {
            return false;
        }
        this.alias = alias;
        return true;
    }
}
