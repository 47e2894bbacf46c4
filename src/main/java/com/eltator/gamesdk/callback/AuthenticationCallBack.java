/*
 * Single callback carrying a real-name check's result code and message.
 */
package com.eltator.gamesdk.callback;

/**
 * 实名认证结果回调
 */
public interface AuthenticationCallBack {

    void realNameAuthenticatSucc(int code, String msg);
}
