package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPayParams;

/** UI插件结果回调，由 TwConnectSDK 实现 */
public interface PluginResultListener {

    /**
     * Called once the agreement and permission step has succeeded.
     */
    void onAgreementAndPermissionSuccess();

    void onLoginSuccess(String accountId, String sessionId);

    void onDeleteAccountSuccess();

    void onLogout();

    // After e.g. binding a phone: reloads the login info.
    void onUpdateLoginInfo();

    void onRealNameSuccess(int code, int age);

    /**
     * A general result channel: code tells the event apart and msg carries its text.
     */
    void onResult(int code, String msg);

    void deleteDatabaseOrder(TWPayParams payParams);

    // The order worker checks the order before the pay result goes out.
    void checkOrderResult(int code, String orderId);
}
