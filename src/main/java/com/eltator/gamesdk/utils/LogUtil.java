/*
 * Thin wrappers over android.util.Log under one fixed tag; the two-argument e takes its own tag,
 * and init does nothing.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.util.Log;

public class LogUtil {

    private static final String TAG = "eltator";

    public static void init(Context context) {
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null", so Log is never handed null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
