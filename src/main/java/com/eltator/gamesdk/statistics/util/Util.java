/*
 * Gives statistics code one device identifier string per install. It reads the system setting
 * first and touches stored preferences only when that setting is empty.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {

    /** A stable device id: ANDROID_ID, else a random UUID made once and kept in SPUtils. */
    public static synchronized String getDeviceParams(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Because the method is synchronized, this read, check and write happen as one step within
        // this class, so two first calls don't store different UUIDs.
        String uuid = (String) SPUtils.get(context, "device_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.put(context, "device_uuid", uuid);
        }
        return uuid;
    }
}
