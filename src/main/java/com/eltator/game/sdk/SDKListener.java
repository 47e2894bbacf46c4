/*
 * Receives a result code with its message, and an auth result carrying the user and a login flag.
 */
package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.TwUser;

public interface SDKListener {

    void onResult(int code, String msg);

    void onAuthResult(TwUser user, boolean isLogin);
}
