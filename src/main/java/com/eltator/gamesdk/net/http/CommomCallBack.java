package com.eltator.gamesdk.net.http;

/** On the main looper; result is decoded for setEncrypt(true), originRes is the body as received. */
public interface CommomCallBack {

    void onSucceed(String result, String originRes, TwHttpRequest request);

    /**
     * From TwHttpUtils, errCode is always -1 and errorMsg is the exception message or its
     * toString.
     */
    void onFailure(int errCode, String errorMsg);
}
