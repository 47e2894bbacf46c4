package com.eltator.gamesdk.utils;

import android.os.SystemClock;

public class IsFastClickUtils {

    private static long sLastClickTime;
    private static boolean sClicked;

    /** True when called again within ms of the last call that returned false. */
    public static synchronized boolean isFastClick(int ms) {
        long now = SystemClock.elapsedRealtime();
        // sClicked makes the first call never fast, even while elapsedRealtime is still below ms.
        if (sClicked && now - sLastClickTime < ms) {
            return true;
        }
        // Only a non-fast call moves the window: with ms 500, calls at 0, 300 and 600 give false,
        // true, false.
        sClicked = true;
        sLastClickTime = now;
        return false;
    }
}
