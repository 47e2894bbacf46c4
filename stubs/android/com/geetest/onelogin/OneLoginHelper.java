/*
 * Stand-in for the outside one-key-login SDK's entry point. init keeps the app context and appid
 * (init succeeds when the appid is non-empty) and refreshes the device id helper. preGetToken
 * reads the device's line number (TelephonyManager.getLine1Number, only with READ_PHONE_STATE):
 * a number gives {"status":200,"number":<masked>,"zxid":..} and a pre-token valid for 2 minutes;
 * no number gives {"status":500,"metadata":{"error_data":..}}; results arrive on the main looper.
 * requestToken opens the stand-in auth page (activity.OneLoginAuthActivity), whose login button
 * consumes the pre-token and answers {"status":200,"process_id":..,"token":"onelogin:<number>",
 * "authcode":..}.
 */
package com.geetest.onelogin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.geetest.onelogin.activity.OneLoginAuthActivity;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.utils.Logger;
import com.geetest.onelogin.zxid.ZxIdHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OneLoginHelper {
    /** How long a fetched pre-token may be used for requestToken. */
    public static final long PRE_TOKEN_VALIDITY_MS = 2 * 60 * 1000L;
    /** Status of every failed pre-fetch or auth request. */
    public static final int STATUS_FAIL = 500;
    public static final int STATUS_SUCCESS = 200;

    private static volatile OneLoginHelper sInstance;

    private Context mContext;
    private String mAppId;
    private boolean mInitSuccess;

    private String mNumber;
    private long mNumberDeadline;

    private final Map<String, AuthRegisterViewConfig> mRegisterViewConfigs = new LinkedHashMap<>();
    private OneLoginThemeConfig mThemeConfig;
    private AbstractOneLoginListener mAuthListener;
    private WeakReference<Activity> mAuthActivity;

    public static OneLoginHelper with() {
        if (sInstance == null) {
            synchronized (OneLoginHelper.class) {
                if (sInstance == null) {
                    sInstance = new OneLoginHelper();
                }
            }
        }
        return sInstance;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        Logger.setEnabled(enable);
        return this;
    }

    public synchronized void init(Context context, String appid) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppId = appid;
        mInitSuccess = !TextUtils.isEmpty(appid);
        Logger.info("init appid = " + appid + ", success = " + mInitSuccess);
        ZxIdHelper.refreshIfExpired(mContext);
    }

    public synchronized boolean isInitSuccess() {
        return mInitSuccess;
    }

    public void preGetToken(String appid, int timeoutMs, final AbstractOneLoginListener listener) {
        Logger.info("preGetToken appid = " + appid + ", timeout = " + timeoutMs + "ms");
        final JSONObject result;
        synchronized (this) {
            if (!mInitSuccess || mContext == null) {
                result = failure("not initialised");
            } else if (TextUtils.isEmpty(appid) || !appid.equals(mAppId)) {
                result = failure("appid mismatch");
            } else {
                String number = readLineNumber(mContext);
                if (TextUtils.isEmpty(number)) {
                    mNumber = null;
                    mNumberDeadline = 0;
                    result = failure("no line number");
                } else {
                    mNumber = number;
                    mNumberDeadline = System.currentTimeMillis() + PRE_TOKEN_VALIDITY_MS;
                    result = new JSONObject();
                    put(result, "status", STATUS_SUCCESS);
                    put(result, "number", mask(number));
                    put(result, "zxid", ZxIdHelper.getZxId(mContext));
                }
            }
        }
        Logger.info("preGetToken result = " + result);
        deliver(listener, result);
    }

    public synchronized boolean isPreGetTokenResultValidate() {
        return mNumber != null && System.currentTimeMillis() < mNumberDeadline;
    }

    public synchronized void addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        mRegisterViewConfigs.put(id, config);
    }

    public void requestToken(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        Context context;
        synchronized (this) {
            mThemeConfig = config;
            mAuthListener = listener;
            context = mContext;
        }
        if (context == null || !isInitSuccess()) {
            deliver(listener, failure("not initialised"));
            return;
        }
        if (!isPreGetTokenResultValidate()) {
            deliver(listener, failure("pre-token expired"));
            return;
        }
        Intent intent = new Intent(context, OneLoginAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void dismissAuthActivity() {
        Activity activity;
        synchronized (this) {
            activity = mAuthActivity == null ? null : mAuthActivity.get();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    // ---- used by the stand-in auth page (activity.OneLoginAuthActivity) ----

    public synchronized OneLoginThemeConfig getThemeConfig() {
        return mThemeConfig;
    }

    public synchronized AbstractOneLoginListener getAuthListener() {
        return mAuthListener;
    }

    public synchronized List<AuthRegisterViewConfig> getRegisterViewConfigs() {
        return new ArrayList<>(mRegisterViewConfigs.values());
    }

    /** The masked pre-fetched number, or "" when there is none. */
    public synchronized String getMaskedNumber() {
        return mNumber == null ? "" : mask(mNumber);
    }

    public synchronized void attachAuthActivity(Activity activity) {
        mAuthActivity = new WeakReference<>(activity);
    }

    public synchronized void detachAuthActivity(Activity activity) {
        if (mAuthActivity != null && mAuthActivity.get() == activity) {
            mAuthActivity = null;
        }
    }

    /**
     * Turns the valid pre-token into the auth result and consumes it; without one the result is
     * a failure.
     */
    public synchronized JSONObject consumeToken() {
        if (!isPreGetTokenResultValidate()) {
            return failure("pre-token expired");
        }
        String number = mNumber;
        mNumber = null;
        mNumberDeadline = 0;
        JSONObject result = new JSONObject();
        put(result, "status", STATUS_SUCCESS);
        put(result, "process_id", randomId());
        put(result, "token", "onelogin:" + number);
        put(result, "authcode", randomId());
        return result;
    }

    // ---- internals ----

    private static String readLineNumber(Context context) {
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            Logger.info("READ_PHONE_STATE not granted");
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : normalise(tm.getLine1Number());
        } catch (SecurityException e) {
            Logger.error("getLine1Number: " + e.getMessage());
            return null;
        }
    }

    /** Digits only, without a leading +86 / 86 country code on a longer-than-11-digit number. */
    private static String normalise(String raw) {
        if (raw == null) {
            return null;
        }
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.length() > 11 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /** 13812341234 -> 138****1234; numbers shorter than 8 digits are fully masked. */
    private static String mask(String number) {
        if (number.length() < 8) {
            return "****";
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject failure(String errorData) {
        JSONObject result = new JSONObject();
        JSONObject metadata = new JSONObject();
        put(metadata, "error_data", errorData);
        put(result, "status", STATUS_FAIL);
        put(result, "metadata", metadata);
        return result;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void deliver(final AbstractOneLoginListener listener, final JSONObject result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
