package com.eltator.gamesdk.utils;

import com.google.gson.Gson;

/** Default Gson settings, so it agrees with the plain Gson used elsewhere. */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** null for null, empty or bad input. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Gson gives null for null or empty input without throwing; parse errors are logged
            // and also give null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("fromJson failed: " + e);
            return null;
        }
    }
}
