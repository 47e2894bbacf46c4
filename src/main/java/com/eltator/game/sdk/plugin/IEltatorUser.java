package com.eltator.game.sdk.plugin;

import android.app.Activity;

import com.eltator.game.sdk.TWUserExtraData;

/**
 * 渠道用户插件 (SDK 参数 TW_PLUGIN_1 指定的类, 需要 public 无参构造). 结果经 TWSDK.onResultByChannel /
 * onLoginResult / onResult 回传.
 */
public interface IEltatorUser {

    void init(Activity activity);

    void showAgreementDialog();

    void login();

    void startGameCenter(String channelId);

    void submitExtraData(TWUserExtraData extraData);

    void exit();

    void logout();

    boolean isSupport(String method);
}
