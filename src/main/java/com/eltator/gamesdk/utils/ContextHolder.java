/*
 * Holds the application context statically for callers that have none, such as SPUtils and
 * TwUtils; getContext is null before init.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

public class ContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
