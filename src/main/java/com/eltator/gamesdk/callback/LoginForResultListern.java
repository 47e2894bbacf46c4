/*
 * Callback for a second login check: either an error code and message, or a token result.
 */
package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.GetTokenResult;

/**
 * 登录二次验证结果回调
 */
public interface LoginForResultListern {

    void onError(int code, String msg);

    void onSucceed(GetTokenResult result);
}
