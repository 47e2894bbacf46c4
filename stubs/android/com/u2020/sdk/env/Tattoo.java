/*
 * Stand-in for the outside device-environment SDK: o(..) derives an OAID from the device id
 * (MD5 hex of ANDROID_ID, or of a random id kept in this stand-in's own preferences when the
 * device has none) and delivers it on the main looper; env(..) reads environment facts from the
 * device. The host SDK reaches env(Context) / env(Context, CallBack) by reflection, so these names
 * must stay as they are.
 */
package com.u2020.sdk.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Tattoo {
    private static final String TAG = "Tattoo";
    private static final String SP_NAME = "tattoo_env";
    private static final String SP_DEVICE_UUID = "device_uuid";

    public static boolean DEBUG = false;

    public interface O {
        void valid(String oaid);
    }

    public interface CallBack {
        void onComplete(JSONObject env);
    }

    public static void o(Context context, final O o) {
        final String oaid = md5Hex(deviceId(context.getApplicationContext()));
        if (DEBUG) {
            Log.d(TAG, "oaid = " + oaid);
        }
        if (o == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                o.valid(oaid);
            }
        });
    }

    public static JSONObject env(Context context) {
        JSONObject env = new JSONObject();
        try {
            env.put("model", Build.MODEL);
            env.put("brand", Build.BRAND);
            env.put("sdk_int", Build.VERSION.SDK_INT);
            ApplicationInfo info = context.getApplicationInfo();
            env.put("debuggable", info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            env.put("package", context.getPackageName());
        } catch (JSONException e) {
            Log.e(TAG, "env: " + e.getMessage());
        }
        if (DEBUG) {
            Log.d(TAG, "env = " + env);
        }
        return env;
    }

    public static void env(Context context, final CallBack callBack) {
        final JSONObject env = env(context);
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onComplete(env);
            }
        });
    }

    private static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(SP_DEVICE_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(SP_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
