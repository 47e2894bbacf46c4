package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

/**
 * The game's callback (TwAPI.initSDK). Codes: 1 init ok, 2 init fail, 8 logout, 10 pay ok, 11 pay fail,
 * 33 pay cancel, 37 channel logout.
 */
public interface TwSDKCallBack {

    /**
     * 1 is init ok, 2 is init fail.
     */
    void onInitResult(int code);

    /**
     * ExampleGameActivity finishes on any value.
     */
    void onExitResult(boolean exit);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExtension(ExtensionBean bean);

    void onDeleteAccountResult(boolean success);

    /**
     * The example reads the username and user ID.
     */
    void onLoginResult(TwUser user);
}
