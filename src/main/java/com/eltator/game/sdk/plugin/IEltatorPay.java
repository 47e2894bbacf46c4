package com.eltator.game.sdk.plugin;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;

/** Channel pay plugin (SDK param TW_PLUGIN_2, public no-arg constructor); results go to TWSDK.onResult. */
public interface IEltatorPay {

    /**
     * Given TWSDK's context on each EltatorPay.init.
     */
    void init(Activity activity);

    void pay(TWPayParams payParams);
}
