package com.lanreren.weitongnian.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * One Gson instance is shared by all calls; Gson is thread-safe.
     */
    private static final Gson gson = new Gson();

    public static <T> T objectFromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Parses a JSON array; null or empty input gives an empty list.
     */
    public static <T> List<T> listFromJson(String json, Class<T> clazz) {
        // Gson gives null for null or empty input, which becomes a new empty list.
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Parses the array under key of a JSON object, e.g. "list".
     */
    public static <T> List<T> listFromJsonWithSubKey(String json, Class<T> clazz, String key) {
        // Throws when json is not an object. A missing key or a JSON null value gives an empty
        // list.
        JsonElement sub = JsonParser.parseString(json).getAsJsonObject().get(key);
        return listFromJson(sub == null ? null : sub.toString(), clazz);
    }
}
