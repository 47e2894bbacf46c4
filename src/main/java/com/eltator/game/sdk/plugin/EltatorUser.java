/*
 * Singleton that loads the channel user plugin at init and forwards account actions to it. Until
 * init finds a plugin, every call is a logged no-op and isSupport returns false.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.ParamsReader;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.utils.LogUtil;

/** Forwards to the channel user plugin (SDK param TW_PLUGIN_1), if there is one. */
public class EltatorUser {

    private static final EltatorUser INSTANCE = new EltatorUser();

    private IEltatorUser mPlugin;

    public static EltatorUser getInstance() {
        return INSTANCE;
    }

    public void init() {
        Object plugin = ParamsReader.getInstance().getParam(1);
        // Anything that is not an IEltatorUser, including null from a failed load, leaves mPlugin
        // null.
        mPlugin = plugin instanceof IEltatorUser ? (IEltatorUser) plugin : null;
        if (ready()) {
            mPlugin.init(TWSDK.getInstance().getContext());
        }
    }

    /**
     * Logs on every call that finds no plugin, so each dropped action leaves its own log line.
     */
    private boolean ready() {
        if (mPlugin == null) {
            LogUtil.e("EltatorUser: no channel user plugin");
        }
        return mPlugin != null;
    }

    public void showAgreementDialog() {
        if (ready()) {
            mPlugin.showAgreementDialog();
        }
    }

    public void login() {
        if (ready()) {
            mPlugin.login();
        }
    }

    public void startGameCenter(String channelId) {
        if (ready()) {
            mPlugin.startGameCenter(channelId);
        }
    }

    public void submitExtraData(TWUserExtraData extraData) {
        if (ready()) {
            mPlugin.submitExtraData(extraData);
        }
    }

    public void exit() {
        if (ready()) {
            mPlugin.exit();
        }
    }

    public void logout() {
        if (ready()) {
            mPlugin.logout();
        }
    }

    public boolean isSupport(String method) {
        // Short-circuits: without a plugin, the plugin is never asked and the answer is false.
        return ready() && mPlugin.isSupport(method);
    }
}
