package com.eltator.game.sdk;

/**
 * 协议同意回调
 */
public interface TwSDKAgreementCallBack {

    void onAccept();
}
