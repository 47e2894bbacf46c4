/*
 * Reads and writes one private SharedPreferences file. Booleans are stored as booleans and every
 * other value as its String.valueOf text, so an int that is put comes back from get as a String.
 * When neither the given context nor ContextHolder supplies one, each method does nothing or
 * returns the default or false.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences "eltator_sp"; a null context falls back to ContextHolder. */
public class SPUtils {

    public static final String MEDIA_SITE_ID = "media_site_id";

    private static SharedPreferences sp(Context context) {
        Context ctx = context != null ? context : ContextHolder.getContext();
        return ctx == null ? null : ctx.getSharedPreferences("eltator_sp", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = sp(context);
        if (sp == null) {
            return;
        }
        if (value instanceof Boolean) {
            sp.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // A null value is stored as the text "null" rather than removing the key.
            sp.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // getAll avoids the typed getters, which throw ClassCastException when the stored type
        // differs from the one asked for.
        Object value = sp == null ? null : sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = sp(context);
        return sp != null && sp.contains(key);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = sp(context);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
