/*
 * Passes each of the three Application hooks to the TWSDK singleton after the superclass call. In
 * attachBaseContext, this order means the base context is already attached when the SDK receives
 * it.
 */
package com.eltator.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.eltator.game.sdk.TWSDK;

/** The example game's Application: hands its start to the SDK. */
public class ExampleApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TWSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TWSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TWSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
