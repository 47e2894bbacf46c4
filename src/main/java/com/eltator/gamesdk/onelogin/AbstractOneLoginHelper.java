package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;

/**
 * Desc: 一键登录能力，TwOneLoginHelper 实现
 */
public abstract class AbstractOneLoginHelper {

    public abstract void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener);

    public abstract void init(Context context, String appid);

    public abstract boolean isPreGetTokenSuccess();

    public abstract void preGetToken();

    /**
     * @param isRequestToken 预取号成功后是否接着拉起授权页
     */
    public abstract void preGetToken(boolean isRequestToken);

    public abstract void requestToken(Activity activity, boolean isHiddenRegister);

    public abstract void requestToken(Activity activity, String xieyi, boolean isHiddenRegister, boolean isShowBack);
}
