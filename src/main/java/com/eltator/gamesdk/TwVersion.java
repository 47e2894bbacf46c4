/*
 * Reports the SDK version as a fixed name and a numeric code.
 */
package com.eltator.gamesdk;

public class TwVersion {

    public static String getVersionName() {
        return "1.0.0";
    }

    public static int getVersionCode() {
        return 100;
    }
}
