package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.ParamsReader;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * 渠道用户功能入口, 转发给 ParamsReader.getParam(1) 创建的渠道用户插件.
 * init 之前或没有插件时的调用只打印日志.
 */
public class EltatorUser {

    private static volatile EltatorUser sInstance;

    private volatile IEltatorUser mPlugin;

    private EltatorUser() {
    }

    public static EltatorUser getInstance() {
        if (sInstance == null) {
            synchronized (EltatorUser.class) {
                if (sInstance == null) {
                    sInstance = new EltatorUser();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        Object plugin = ParamsReader.getInstance().getParam(1);
        if (plugin instanceof IEltatorUser) {
            mPlugin = (IEltatorUser) plugin;
            mPlugin.init(TWSDK.getInstance().getContext());
        } else {
            mPlugin = null;
            LogUtil.e("EltatorUser: no channel user plugin" + (plugin == null ? "" : ", " + plugin.getClass().getName() + " is not an IEltatorUser"));
        }
    }

    private IEltatorUser plugin(String method) {
        IEltatorUser plugin = mPlugin;
        if (plugin == null) {
            LogUtil.e("EltatorUser." + method + ": channel user plugin not initialised, ignored");
        }
        return plugin;
    }

    public void showAgreementDialog() {
        IEltatorUser plugin = plugin("showAgreementDialog");
        if (plugin != null) {
            plugin.showAgreementDialog();
        }
    }

    public void login() {
        IEltatorUser plugin = plugin("login");
        if (plugin != null) {
            plugin.login();
        }
    }

    public void startGameCenter(String channelId) {
        IEltatorUser plugin = plugin("startGameCenter");
        if (plugin != null) {
            plugin.startGameCenter(channelId);
        }
    }

    public void submitExtraData(TWUserExtraData extraData) {
        IEltatorUser plugin = plugin("submitExtraData");
        if (plugin != null) {
            plugin.submitExtraData(extraData);
        }
    }

    public void exit() {
        IEltatorUser plugin = plugin("exit");
        if (plugin != null) {
            plugin.exit();
        }
    }

    public void logout() {
        IEltatorUser plugin = plugin("logout");
        if (plugin != null) {
            plugin.logout();
        }
    }

    public boolean isSupport(String method) {
        IEltatorUser plugin = plugin("isSupport");
        return plugin != null && plugin.isSupport(method);
    }
}
