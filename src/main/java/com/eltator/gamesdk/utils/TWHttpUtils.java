package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * Typed application meta-data values.
 */
public class TWHttpUtils {

    /**
     * @return the value as an int (a numeric string is parsed), 0 when absent or not a number
     */
    public static int getIntFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * @return the value as text (a numeric value too), "" when absent
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * @return the value as a boolean ("true" text too), false when absent
     */
    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String && Boolean.parseBoolean(((String) value).trim());
    }
}
