package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * Holds the application context (set by TWSDK.onAppCreate).
 */
public class ContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
