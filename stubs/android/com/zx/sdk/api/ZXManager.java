// Stand-in for the device-id SDK: the permission check (READ_PHONE_STATE held) and, once initialised and
// enabled, an id derived from ANDROID_ID (or the package name) that expires 7 days later.
package com.zx.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ZXManager {
    private static final long VALIDITY_MS = 7L * 24 * 60 * 60 * 1000;

    private static Context sContext;
    private static boolean sEnable;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setDebug(boolean debug) {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void allowPermissionDialog(boolean allow) {
    }

    public static void checkPermission(Activity activity, PermissionCallback callback) {
        if (sContext.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            callback.onAuthorized();
        } else {
            callback.onUnauthorized();
        }
    }

    public static void getZXID(ZXIDListener listener) {
        if (sContext == null || !sEnable) {
            listener.onFailed(-1, "not initialised or not enabled");
            return;
        }
        String source = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(source)) {
            source = sContext.getPackageName();
        }
        String value = UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        listener.onSuccess(new ZXID(value, System.currentTimeMillis() + VALIDITY_MS));
    }
}
