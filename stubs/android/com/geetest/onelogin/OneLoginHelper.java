// Stand-in for the one-key-login SDK's entry point: pre-fetches the device's line number (a pre-token valid
// for 2 minutes) and opens the stand-in auth page (activity.OneLoginAuthActivity); results on the main looper.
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

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OneLoginHelper {
    private static final long PRE_TOKEN_VALIDITY_MS = 2 * 60 * 1000L;
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private final Map<String, AuthRegisterViewConfig> mRegisterViewConfigs = new LinkedHashMap<>();
    private Context mContext;
    private boolean mInitSuccess;
    private String mNumber;
    private long mNumberDeadline;
    private OneLoginThemeConfig mThemeConfig;
    private AbstractOneLoginListener mAuthListener;
    private Activity mAuthActivity;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        Logger.setEnabled(enable);
        return this;
    }

    public void init(Context context, String appid) {
        mContext = context.getApplicationContext();
        mInitSuccess = !TextUtils.isEmpty(appid);
        Logger.info("init appid = " + appid + ", success = " + mInitSuccess);
        ZxIdHelper.refreshIfExpired(mContext);
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    /**
     * Reads the number from the SIM through TelephonyManager, which needs READ_PHONE_STATE; the
     * OneLogin SDK instead pre-fetches through the carrier's gateway over mobile data.
     */
    public void preGetToken(String appid, int timeoutMs, AbstractOneLoginListener listener) {
        mNumber = mInitSuccess ? readLineNumber() : null;
        mNumberDeadline = System.currentTimeMillis() + PRE_TOKEN_VALIDITY_MS;
        JSONObject result;
        if (!mInitSuccess) {
            result = failure("not initialised");
        } else if (TextUtils.isEmpty(mNumber)) {
            result = failure("no line number");
        } else {
            ZxIdHelper.refreshIfExpired(mContext);
            result = json("status", 200, "number", getMaskedNumber(), "zxid", ZxIdHelper.getZxId(mContext));
        }
        Logger.info("preGetToken result = " + result);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public boolean isPreGetTokenResultValidate() {
        return !TextUtils.isEmpty(mNumber) && System.currentTimeMillis() < mNumberDeadline;
    }

    public void addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        mRegisterViewConfigs.put(id, config);
    }

    public void requestToken(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        mThemeConfig = config;
        mAuthListener = listener;
        Intent intent = new Intent(mContext, OneLoginAuthActivity.class);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void dismissAuthActivity() {
        if (mAuthActivity != null) {
            mAuthActivity.finish();
        }
    }

    // ---- for the stand-in auth page ----

    public OneLoginThemeConfig getThemeConfig() {
        return mThemeConfig;
    }

    public AbstractOneLoginListener getAuthListener() {
        return mAuthListener;
    }

    public Collection<AuthRegisterViewConfig> getRegisterViewConfigs() {
        return mRegisterViewConfigs.values();
    }

    /** The pre-fetched number as 138****1234. */
    public String getMaskedNumber() {
        if (mNumber == null || mNumber.length() < 8) {
            return "****";
        }
        return mNumber.substring(0, 3) + "****" + mNumber.substring(mNumber.length() - 4);
    }

    public void onAuthActivityCreated(Activity activity) {
        mAuthActivity = activity;
    }

    public void onAuthActivityDestroyed(Activity activity) {
        if (mAuthActivity == activity) {
            mAuthActivity = null;
        }
    }

    /** Turns the valid pre-token into the auth result and uses it up. */
    public JSONObject consumeToken() {
        if (!isPreGetTokenResultValidate()) {
            return failure("pre-token expired");
        }
        // The token here carries the number itself, whereas the OneLogin SDK's token is opaque and
        // the app server must exchange it for the number.
        String token = "onelogin:" + mNumber;
        mNumber = null;
        return json("status", 200, "process_id", randomId(), "token", token, "authcode", randomId());
    }

    /** The line number (READ_PHONE_STATE needed) as digits, without a leading 86 country code. */
    private String readLineNumber() {
        if (mContext.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        if (number == null) {
            return null;
        }
        number = number.replaceAll("\\D", "");
        return number.length() > 11 && number.startsWith("86") ? number.substring(2) : number;
    }

    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject failure(String errorData) {
        return json("status", 500, "metadata", json("error_data", errorData));
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
