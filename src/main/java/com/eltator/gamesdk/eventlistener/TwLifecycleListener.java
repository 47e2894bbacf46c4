package com.eltator.gamesdk.eventlistener;

import android.app.Activity;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.eltator.gamesdk.utils.LogUtil;

/** Created by name in TWSDK: float view on resume (forwarded only when logged in), removed on destroy. */
public class TwLifecycleListener implements FrameworkLifecycleObserver {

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
        // Same guard as onResume: with no UI plugin there is nothing to remove, and a failure must
        // not break the host's onDestroy.
        try {
            SDKPlugin.getInstance().destroyFloatView(activity);
        } catch (Exception e) {
            LogUtil.e("destroyFloatView: " + e);
        }
    }
}
