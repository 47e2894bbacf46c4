package com.eltator.gamesdk.utils;

import android.Manifest;

public class Constants {

    /** Set once a pay result has been passed on; later ones are dropped until a new order clears it. */
    public static boolean ISPAYCALLBACK = false;

    /**
     * The init test expects exactly these 3 to be requested, in one request.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
