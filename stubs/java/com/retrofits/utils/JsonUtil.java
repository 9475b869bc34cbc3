/*
 * Stand-in for the maker's com.retrofits library (not served by any registry): JSON to and from
 * objects with Gson.
 */
package com.retrofits.utils;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
