/*
 * Callbacks for the one-tap login flow, each empty by default. TwUIPlugin overrides all of them
 * except onAuthActivityCreate.
 */
package com.eltator.gamesdk.onelogin;

/** 一键登录结果回调，按需覆写 */
public abstract class AbstractTwOneLoginListener {

    // type: 1 账号登录，2 注册，3 换号，4 自定义返回，5 授权页返回
    public void onOperationEvent(int type) {
    }

    public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {
    }

    public void onPreGetTokenFail(int code, String msg) {
    }

    // code: -1 初始化失败，-2 预取号已过期，其它为授权页返回的状态
    public void onRequestTokenFail(int code, String msg) {
    }

    /**
     * TwUIPlugin passes these on to AccessRepository.oneKeyLogin in a different order: token,
     * processId, authcode.
     */
    public void onRequestTokenSuccess(String processId, String token, String authcode) {
    }

    public void onAuthActivityCreate() {
    }
}
