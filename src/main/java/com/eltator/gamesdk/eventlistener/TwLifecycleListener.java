package com.eltator.gamesdk.eventlistener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * The SDK's own lifecycle observer, created by name in TWSDK.onAppAttachBaseContext: shows the
 * float view on resume (TwConnectSDK forwards resume only for a logged-in user) and removes it
 * on destroy.
 */
public class TwLifecycleListener implements FrameworkLifecycleObserver {

    public TwLifecycleListener() {
    }

    @Override
    public void onResume(Activity activity) {
        try {
            SDKPlugin.getInstance().showFloatView(activity);
        } catch (Exception e) {
            // The UI plugin is created by showAgreement; before that there is no float view.
            LogUtil.e("showFloatView: " + e);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            SDKPlugin.getInstance().destroyFloatView(activity);
        } catch (Exception e) {
            LogUtil.e("destroyFloatView: " + e);
        }
    }

    @Override
    public void onApp(Application application) {
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRequestPurchase(Activity activity, Intention intention) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity) {
    }
}
