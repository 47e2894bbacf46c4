package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.ParamsReader;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * 渠道支付入口, 转发给 ParamsReader.getParam(2) 创建的渠道支付插件.
 * init 之前或没有插件时的调用只打印日志.
 */
public class EltatorPay {

    private static volatile EltatorPay sInstance;

    private volatile IEltatorPay mPlugin;

    private EltatorPay() {
    }

    public static EltatorPay getInstance() {
        if (sInstance == null) {
            synchronized (EltatorPay.class) {
                if (sInstance == null) {
                    sInstance = new EltatorPay();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        Object plugin = ParamsReader.getInstance().getParam(2);
        if (plugin instanceof IEltatorPay) {
            mPlugin = (IEltatorPay) plugin;
            mPlugin.init(TWSDK.getInstance().getContext());
        } else {
            mPlugin = null;
            LogUtil.e("EltatorPay: no channel pay plugin" + (plugin == null ? "" : ", " + plugin.getClass().getName() + " is not an IEltatorPay"));
        }
    }

    public void pay(TWPayParams payParams) {
        IEltatorPay plugin = mPlugin;
        if (plugin == null) {
            LogUtil.e("EltatorPay.pay: channel pay plugin not initialised, ignored");
            return;
        }
        plugin.pay(payParams);
    }
}
