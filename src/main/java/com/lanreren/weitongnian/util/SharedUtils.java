/*
 * Reads an int from the app's default SharedPreferences, returning defValue when key has never
 * been stored.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedUtils {

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }
}
