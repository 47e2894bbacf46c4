/*
 * Stand-in for a third-party channel SDK's user side (init, agreement, login, logout, exit), plugged into the SDK as
 * the channel user plugin (SDK param TW_PLUGIN_1). It answers from local state: the openid is its own, kept per
 * device in its own SharedPreferences, and each login gets a fresh random access token.
 */
package com.eltator.channel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.plugin.IEltatorUser;
import com.eltator.gamesdk.status.TwBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

public class ChannelUserPlugin implements IEltatorUser {

    private static final String TAG = "ChannelSDK";
    private static final String PREFS = "channel_sdk_stub";
    private static final String KEY_OPENID = "openid";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom mRandom = new SecureRandom();
    private Context mContext;

    @Override
    public void init(Activity activity) {
        mContext = activity != null ? activity.getApplicationContext() : TWSDK.getInstance().getApplication();
        Log.i(TAG, "init");
        mMainHandler.post(() -> TWSDK.getInstance().onResultByChannel(1, "init success"));
    }

    @Override
    public void showAgreementDialog() {
        Log.i(TAG, "showAgreementDialog: accepted");
        mMainHandler.post(() -> TWSDK.getInstance().acceptAgree());
    }

    @Override
    public void login() {
        final String authInfo;
        try {
            JSONObject json = new JSONObject();
            json.put("openid", openId());
            json.put("access_token", randomToken());
            authInfo = json.toString();
        } catch (JSONException e) {
            Log.e(TAG, "login: " + e);
            return;
        }
        Log.i(TAG, "login: " + authInfo);
        mMainHandler.post(() -> TWSDK.getInstance().onLoginResult(authInfo, TwBaseInfo.gChannelId));
    }

    @Override
    public void startGameCenter(String channelId) {
        Log.i(TAG, "startGameCenter: " + channelId);
    }

    @Override
    public void submitExtraData(TWUserExtraData extraData) {
        Log.i(TAG, "submitExtraData: " + extraData);
    }

    @Override
    public void exit() {
        Log.i(TAG, "exit");
        mMainHandler.post(() -> TWSDK.getInstance().onResult(34, "exit success"));
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout");
        mMainHandler.post(() -> TWSDK.getInstance().onResult(8, "logout success"));
    }

    @Override
    public boolean isSupport(String method) {
        return "exit".equals(method);
    }

    /**
     * The channel account of this device: made once, then kept.
     */
    private String openId() {
        Context context = mContext != null ? mContext : TWSDK.getInstance().getApplication();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = prefs.getString(KEY_OPENID, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_OPENID, openId).apply();
        }
        return openId;
    }

    private String randomToken() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
