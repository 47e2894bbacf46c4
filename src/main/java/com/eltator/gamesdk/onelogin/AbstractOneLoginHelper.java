/*
 * Contract for one-tap phone login. init with an app id, pre-fetch a token, then requestToken
 * opens the authorization page; outcomes go to the listener given to
 * setAbstractTwOneLoginListener. TwUIPlugin sets the listener, calls init only when the app id
 * changes, then calls requestToken.
 */
package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;

/** 一键登录能力，TwOneLoginHelper 实现 */
public abstract class AbstractOneLoginHelper {

    public abstract void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener);

    public abstract void init(Context context, String appid);

    public abstract boolean isPreGetTokenSuccess();

    public abstract void preGetToken();

    // isRequestToken: open the auth page after a successful pre-fetch.
    public abstract void preGetToken(boolean isRequestToken);

    public abstract void requestToken(Activity activity, boolean isHiddenRegister);

    public abstract void requestToken(Activity activity, String xieyi, boolean isHiddenRegister, boolean isShowBack);
}
