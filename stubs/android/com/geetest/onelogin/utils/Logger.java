// Stand-in for the one-key-login SDK's logger: info lines while enabled, error lines always.
package com.geetest.onelogin.utils;

import android.util.Log;

public class Logger {
    private static boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void info(String msg) {
        if (sEnabled) {
            Log.i("OneLogin", msg);
        }
    }

    public static void error(String msg) {
        Log.e("OneLogin", msg);
    }
}
