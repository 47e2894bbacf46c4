// Stand-in for the device-environment SDK: an OAID derived from the device id, delivered on the main looper,
// and environment facts. SafeLibUtil reaches env(Context), env(Context, CallBack) and CallBack by reflection.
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
import java.util.UUID;

public class Tattoo {
    public static boolean DEBUG = false;

    public interface O {
        void valid(String oaid);
    }

    public interface CallBack {
        void onComplete(JSONObject env);
    }

    /** The OAID is the name-based UUID of ANDROID_ID, or of a random id kept here when the device has none. */
    public static void o(Context context, O o) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences prefs = context.getSharedPreferences("tattoo_env", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_uuid", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString("device_uuid", deviceId).apply();
            }
        }
        String oaid = UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8)).toString();
        if (DEBUG) {
            Log.d("Tattoo", "oaid = " + oaid);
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
            env.put("debuggable", (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            env.put("package", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return env;
    }

    public static void env(Context context, CallBack callBack) {
        JSONObject env = env(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onComplete(env);
            }
        });
    }
}
