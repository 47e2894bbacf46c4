package com.eltator.gamesdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK log, tag "eltator".
 */
public class LogUtil {

    public static final String TAG = "eltator";

    /**
     * Called at app start; nothing to set up, logging is always on.
     */
    public static void init(Context context) {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
