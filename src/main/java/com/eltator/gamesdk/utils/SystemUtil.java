/*
 * Reports the active network type and build facts (brand, model, release string and SDK level)
 * read straight from android.os.Build.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {

    /** The active network's ConnectivityManager.TYPE_* value, -1 when there is none. */
    public static int getNetwordType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none, so isNetWorkAvailable is
        // false while it connects.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
