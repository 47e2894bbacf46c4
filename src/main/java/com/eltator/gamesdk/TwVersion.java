package com.eltator.gamesdk;

/**
 * SDK version, sent with the common request params.
 */
public class TwVersion {

    private static final String VERSION_NAME = "1.0.0";
    private static final int VERSION_CODE = 100;

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
