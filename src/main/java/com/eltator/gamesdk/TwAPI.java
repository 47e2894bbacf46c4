/*
 * Public SDK entry point that checks arguments and forwards each call to the TwConnectSDK
 * singleton, except the deprecated listener setter, which goes to TWSDK. Each method that takes an
 * Activity logs an error and returns when it is null, so the game gets neither an exception nor a
 * callback. login, logout and exit are routed through runOnUiThread, while the others run on the
 * caller's thread. The lifecycle methods relay the host's events to TwConnectSDK with their
 * arguments unchanged.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * api的实现
 */

public final class TwAPI implements OpenAPI {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static OpenAPI mInstance = null;
    /**
     * Named orientation codes. setScreenOrientation passes its int to TwConnectSDK unchanged.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0; // 设计横竖屏方向
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    private TwAPI() {

    }

    public static OpenAPI getInstance() {
        if (mInstance == null)
            mInstance = new TwAPI();
        return mInstance;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // The methods with a thread log record the calling thread's name first, which shows
        // whether a call arrived on the UI thread.
        LogUtil.i("TWAPI -- setScreenOrientation   thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().setScreenOrientation(orientation);
    }

    @Override
    public void showAgreement(final Activity activity, TwSDKAgreementCallBack twSDKAgreementCallBack) {
        LogUtil.i("TWAPI -- showAgreement   thread = " + Thread.currentThread().getName());
        // A null activity is logged and ignored instead of throwing.
        if (activity == null) {
            Log.e("eltator", "showAgreement: activity is null");
            return;
        }
        TwConnectSDK.getInstance().showAgreement(activity, twSDKAgreementCallBack);
    }

    @Override
    public void initSDK(final Activity activity, Bundle configs, final TwSDKCallBack callback) {
        LogUtil.i("TWAPI -- initSDK   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "initSDK: activity is null");
            return;
        }
        TwConnectSDK.getInstance().initSDK(activity, configs, callback);
    }

    @Override
    public void login(final Activity activity) {
        LogUtil.i("TWAPI -- login   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "login: activity is null");
            return;
        }

        // Without a network connection the call returns without logging or calling back, so login
        // starts only when a connection is available.
        if (CommonFunctionUtils.isNetWorkAvailable(activity)) {
            // runOnUiThread runs the login at once when already on the UI thread and otherwise
            // posts it to the main queue. In the posted case this method returns before login
            // starts.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TwConnectSDK.getInstance().sdkLogin(activity);
                }
            });
        }
    }

    @Override
    public void submitExtendData(final Activity activity, final TWUserExtraData userExtraData) {
        LogUtil.i("TWAPI -- submitExtendData   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "submitExtendData: activity is null");
            return;
        }

        TwConnectSDK.getInstance().submitExtendData(activity, userExtraData);
    }

    @Override
    public void payV2(final Activity activity, final TWPayParams twPayParams) {
        LogUtil.i("TWAPI -- payV2   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "pay: activity is null");
            return;
        }

        // Unlike login, payment is forwarded on the caller's thread with no network check.
        TwConnectSDK.getInstance().sdkPayV2(activity, twPayParams);
    }

    @Override
    public void logout(final Activity activity) {
        LogUtil.i("TWAPI -- logout   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "logout: activity is null");
            return;
        }
        // Logout always runs on the UI thread and skips the network check that login makes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkLogout(activity);
            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        LogUtil.i("TWAPI -- exit  thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "exit: activity is null");
            return;
        }

        // Exit is routed like logout and is posted to the UI thread when called from another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkExit(activity);
            }
        });
    }

    @Override
    public void deleteAccount(Activity activity) {
        LogUtil.i("TWAPI -- deleteAccount  thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "deleteAccount: activity is null");
            return;
        }

        // Account deletion is forwarded directly on the caller's thread.
        TwConnectSDK.getInstance().sdkDeleteAccount(activity);
    }

    @Override
    public String getAgreement() {
        LogUtil.i("TWAPI -- getAgreement  thread = " + Thread.currentThread().getName());
        return TwConnectSDK.getInstance().getAgreement();
    }

    @Override
    public void showAgreementDialog() {
        LogUtil.i("TWAPI -- showAgreementDialog  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().showAgreementDialog();
    }

    @Override
    public void startGameCenter() {
        // startGameCenter and extraChanged skip the thread log and forward directly.
        TwConnectSDK.getInstance().startGameCenter();
    }


    @Override
    public void extraChanged(int extraType, String userExtraData, Bundle extras) {
        TwConnectSDK.getInstance().extraChanged(extraType, userExtraData, extras);
    }

    @Override
    @Removal
    @Deprecated
    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        // Deprecated and marked @Removal. Unlike the other methods, it stores the listener on
        // TWSDK rather than TwConnectSDK.
        TWSDK.getInstance().setLoginForResultListern(loginForResultListern);
    }

    @Override
    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        TwConnectSDK.getInstance().setAuthenticationCallBack(authenticationCallBack);
    }

    @Override
    public AuthenticationBean getAuthenticationBean() {
        return TwConnectSDK.getInstance().getAuthenticationBean();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.i("TWAPI -- onNewIntent");
        // The hooks from here on take no Activity, so they have no null check and only log before
        // forwarding.
        TwConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("TWAPI -- onActivityResult");
        TwConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        LogUtil.i("TWAPI -- onRestart");
        TwConnectSDK.getInstance().onRestart();
    }

    @Override
    public void onStart() {
        LogUtil.i("TWAPI -- onStart");
        TwConnectSDK.getInstance().onStart();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded without a log line, unlike the neighbouring lifecycle
        // hooks.
        TwConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        LogUtil.i("TWAPI -- onResume");
        TwConnectSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        LogUtil.i("TWAPI -- onPause");
        TwConnectSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i("TWAPI -- onStop");
        TwConnectSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        LogUtil.i("TWAPI -- onDestroy");
        TwConnectSDK.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogUtil.i("TWAPI -- onConfigurationChanged");
        TwConnectSDK.getInstance().onConfigurationChanged(configuration);
    }

    @Override

    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("TWAPI -- onSaveInstanceState");
        TwConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("TWAPI -- onWindowFocusChanged");
        TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
