/*
 * Stand-in for the outside device-id SDK: after init and setEnable(true), getZXID answers an id
 * derived from the device (MD5 hex of ANDROID_ID, or of the package name and first-install time
 * when the device has none) that expires 7 days later. checkPermission answers from whether the
 * app holds READ_PHONE_STATE (the Activity may be null; the context from init is used).
 */
package com.zx.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ZXManager {
    private static final String TAG = "ZXManager";
    private static final long VALIDITY_MS = 7L * 24 * 60 * 60 * 1000;

    public static final int ERROR_NOT_INITIALISED = -1;
    public static final int ERROR_DISABLED = -2;
    public static final int ERROR_NO_DEVICE_ID = -3;

    private static Context sContext;
    private static boolean sDebug;
    private static boolean sEnable;
    private static boolean sAllowPermissionDialog;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void allowPermissionDialog(boolean allow) {
        sAllowPermissionDialog = allow;
    }

    public static void checkPermission(Activity activity, PermissionCallback callback) {
        Context context = sContext != null ? sContext : activity;
        boolean granted = context != null && context.checkPermission(Manifest.permission.READ_PHONE_STATE,
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        if (sDebug) {
            Log.d(TAG, "checkPermission granted=" + granted + ", dialog allowed=" + sAllowPermissionDialog);
        }
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onAuthorized();
        } else {
            callback.onUnauthorized();
        }
    }

    public static void getZXID(ZXIDListener listener) {
        if (listener == null) {
            return;
        }
        if (sContext == null) {
            listener.onFailed(ERROR_NOT_INITIALISED, "not initialised");
            return;
        }
        if (!sEnable) {
            listener.onFailed(ERROR_DISABLED, "not enabled");
            return;
        }
        String source = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(source)) {
            try {
                source = sContext.getPackageName() + ":"
                        + sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                listener.onFailed(ERROR_NO_DEVICE_ID, "no device id");
                return;
            }
        }
        String value = md5Hex(source);
        if (sDebug) {
            Log.d(TAG, "getZXID " + value);
        }
        listener.onSuccess(new ZXID(value, System.currentTimeMillis() + VALIDITY_MS));
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
