package com.eltator.gamesdk.net.http;

/**
 * Result of one request, delivered on the main looper.
 * result is the reply text (decoded when the request was built with setEncrypt(true)),
 * originRes is the reply body exactly as received.
 */
public interface CommomCallBack {

    void onSucceed(String result, String originRes, TwHttpRequest request);

    /**
     * Transport failure (no connection, timeout, HTTP error, undecodable body): errCode -1.
     */
    void onFailure(int errCode, String errorMsg);
}
