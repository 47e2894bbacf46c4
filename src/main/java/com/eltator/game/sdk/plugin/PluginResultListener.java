package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPayParams;

/**
 * Desc: UI插件结果回调，由 TwConnectSDK 实现
 */
public interface PluginResultListener {

    /**
     * 协议已同意且权限已申请
     */
    void onAgreementAndPermissionSuccess();

    /**
     * 登录成功
     *
     * @param accountId    用户id
     * @param accountToken sessionId
     */
    void onLoginSuccess(String accountId, String accountToken);

    void onDeleteAccountSuccess();

    void onLogout();

    /**
     * 绑定手机等操作后刷新登录信息
     */
    void onUpdateLoginInfo();

    void onRealNameSuccess(int code, int age);

    void onResult(int code, String msg);

    void deleteDatabaseOrder(TWPayParams payParams);

    /**
     * 支付结果，交由订单线程检查订单
     */
    void checkOrderResult(int code, String message);
}
