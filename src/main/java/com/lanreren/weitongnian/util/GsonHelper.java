/*
 * Parses a JSON string into one object of clazz through JsonUtils.objectFromJson.
 */
package com.lanreren.weitongnian.util;

public class GsonHelper {

    public static <T> T getSingleBean(String json, Class<T> clazz) {
        return JsonUtils.objectFromJson(json, clazz);
    }
}
