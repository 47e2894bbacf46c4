package com.eltator.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/** Named in meta-data ELTATOR_APPLICATION_PROXY_NAME; created by reflection (public no-arg constructor). */
public interface ApplicationListener {

    /**
     * The three calls mirror the Application hooks of the same names.
     */
    void onAppCreate();

    void onAppAttachBaseContext(Context baseContext);

    void onAppConfigurationChanged(Configuration newConfig);
}
