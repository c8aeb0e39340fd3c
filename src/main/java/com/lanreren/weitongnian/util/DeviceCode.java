/*
 * Returns a per-device id string: the system ANDROID_ID when the platform gives a non-empty one,
 * otherwise a random id made on the first such call and read back from the "device"
 * SharedPreferences on every later one.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceCode {

    /**
     * The device's ANDROID_ID; without one, a random id made once and kept in SharedPreferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = sp.getString("deviceId", null);
            if (id == null) {
                // A random UUID with its dashes removed, which leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("deviceId", id).commit();
            }
        }
        return id;
    }
}
