package com.eltator.game.sdk.plugin;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;

/**
 * 渠道支付插件 (SDK 参数 TW_PLUGIN_2 指定的类, 需要 public 无参构造). 支付结果经 TWSDK.onResult 回传.
 */
public interface IEltatorPay {

    void init(Activity activity);

    void pay(TWPayParams payParams);
}
