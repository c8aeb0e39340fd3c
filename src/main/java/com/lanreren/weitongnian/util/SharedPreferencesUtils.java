package com.lanreren.weitongnian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects as JSON in the named SharedPreferences.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored object, or null when nothing is stored under key. */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        // clazz must match the type that was saved under key.
        return json == null ? null : JsonUtils.objectFromJson(json, clazz);
    }

    public void setObject(String key, Object object) {
        // A null object is stored as the JSON "null", which getObject reads back as null.
        sp.edit().putString(key, new Gson().toJson(object)).commit();
    }
}
