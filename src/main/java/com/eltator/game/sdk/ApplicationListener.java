package com.eltator.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application listener named in meta-data ELTATOR_APPLICATION_PROXY_NAME. Implementations are
 * created by reflection and need a public no-arg constructor.
 */
public interface ApplicationListener {

    void onAppCreate();

    void onAppAttachBaseContext(Context baseContext);

    void onAppConfigurationChanged(Configuration newConfig);
}
