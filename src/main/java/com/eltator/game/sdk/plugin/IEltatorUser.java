package com.eltator.game.sdk.plugin;

import android.app.Activity;

import com.eltator.game.sdk.TWUserExtraData;

/** Channel user plugin (SDK param TW_PLUGIN_1, public no-arg constructor); results go to TWSDK. */
public interface IEltatorUser {

    /**
     * Given TWSDK's context on each EltatorUser.init.
     */
    void init(Activity activity);

    void showAgreementDialog();

    void login();

    void startGameCenter(String channelId);

    void submitExtraData(TWUserExtraData extraData);

    void exit();

    void logout();

    /**
     * Not called when no plugin is loaded; EltatorUser answers false.
     */
    boolean isSupport(String method);
}
