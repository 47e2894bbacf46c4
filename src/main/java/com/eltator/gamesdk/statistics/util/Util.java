package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {

    private static final String DEVICE_UUID = "device_uuid";

    /**
     * A stable device id: ANDROID_ID, else a random UUID made once and kept in SPUtils.
     * "" without a context.
     */
    public static synchronized String getDeviceParams(Context context) {
        Context ctx = context != null ? context : ContextHolder.getContext();
        if (ctx == null) {
            return "";
        }
        try {
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Exception ignored) {
        }
        String uuid = (String) SPUtils.get(ctx, DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.put(ctx, DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
