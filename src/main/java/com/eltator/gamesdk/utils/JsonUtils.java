package com.eltator.gamesdk.utils;

import com.google.gson.Gson;

/**
 * Gson with default settings, so it agrees with the plain Gson used elsewhere.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return the parsed object, or null for null/empty/bad input
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("fromJson failed: " + e);
            return null;
        }
    }
}
