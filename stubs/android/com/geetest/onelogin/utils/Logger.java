/*
 * Stand-in for the outside one-key-login SDK's internal logger: info lines (only while logging is
 * enabled through OneLoginHelper.setLogEnable) and error lines (always) go to android.util.Log.
 */
package com.geetest.onelogin.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "OneLogin";
    private static volatile boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void info(String msg) {
        if (sEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
