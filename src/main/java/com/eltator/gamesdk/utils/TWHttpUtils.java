/*
 * Converts raw meta-data values from FromMateDataUtils into int, String and boolean.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

/** Typed application meta-data values; a value may be given as text too. */
public class TWHttpUtils {

    public static int getIntFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        // Numeric meta-data arrives as a Number; any other value is parsed as text, so " 42 "
        // gives 42, while a missing key becomes "null" and gives 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        // Boolean.parseBoolean ignores case, so only "true" in any case gives true; a missing key
        // gives "" and so false.
        return Boolean.parseBoolean(getStringFromMateData(context, key).trim());
    }
}
