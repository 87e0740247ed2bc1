/*
 * Both methods delegate to one static Gson instance created when the class loads.
 */
package com.obrozo.lib.util;

import com.google.gson.Gson;

/**
 * Gson-backed conversion between objects and JSON text.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
