/*
 * Exposes one process-wide PluginListener that forwards every UI call to a second PluginListener
 * instance obtained from ParamsReader. init must run before any other method: it fetches the
 * delegate once and throws if none is available. Each override then calls the same method on the
 * delegate with its arguments unchanged. The result listener lives on the delegate's
 * pluginResultListener field, so the setter and getter share that state with the delegate itself.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;

import com.eltator.game.sdk.ParamsReader;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

/**
 * Desc: sdk插件能力
 */
public class SDKPlugin extends PluginListener {

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM creates the single
     * instance lazily and exactly once, without explicit locking.
     */
    private static final class SInstanceHolder {
        static final SDKPlugin sInstance = new SDKPlugin();
    }

    public static SDKPlugin getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * Stays null until init succeeds, so any forwarding method called before init throws
     * NullPointerException.
     */
    private PluginListener mPluginListener;

    public void init() {
        // A delegate that is already set is kept, so repeated init calls do not fetch a new one.
        if (mPluginListener == null)
            mPluginListener = (PluginListener) ParamsReader.getInstance().getParam(5);

        if (mPluginListener == null) {
            // Failing here makes a missing delegate show up at init rather than at the first UI
            // call.
            throw new NullPointerException("UI插件反射生成失败");
        }
    }

    public void setPluginResultListener(PluginResultListener pluginResultListener) {
        // Writes straight onto the delegate, which requires init to have run first.
        mPluginListener.pluginResultListener = pluginResultListener;
    }

    public PluginResultListener getPluginResultListener() {
        return mPluginListener.pluginResultListener;
    }

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.initBeforeEvent(activity, initBeforeBean);
    }

    @Override
    public void applyPermission(Activity activity,InitBeforeBean initBeforeBean) {
        mPluginListener.applyPermission(activity,initBeforeBean);
    }

    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.showAgreement(activity, initBeforeBean);
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean bean) {
        mPluginListener.showUpdate(activity, bean);
    }

    @Override
    public void showAnnouncement(Activity activity,AnnouncementBean bean) {
        mPluginListener.showAnnouncement(activity,bean);
    }

    @Override
    public void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBeforeBean) {
        mPluginListener.sdkDeleteAccount(activity, twUser, initBeforeBean);
    }

    @Override
    public void sdkLogin(Activity activity, String loginType) {
        mPluginListener.sdkLogin(activity, loginType);
    }

    @Override
    public void sdkPay(Activity activity, TWPayParams twPayParams, TWOrder twOrder) {
        mPluginListener.sdkPay(activity, twPayParams, twOrder);
    }

    @Override
    public void showErrorDialogTips(Activity activity, String eventType) {
        mPluginListener.showErrorDialogTips(activity, eventType);
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        mPluginListener.showUserCenterDialog(activity);
    }

    @Override
    public void initFloatView(Activity activity) {
        mPluginListener.initFloatView(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        mPluginListener.showFloatView(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        mPluginListener.destroyFloatView(activity);
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        mPluginListener.showBindPhoneDialog(activity);
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String message_format) {
        mPluginListener.showAntiAddictionTips(activity, antiOauthContent, message_format);
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean login) {
        mPluginListener.showAuthenticationDialog(activity, login);
    }

    @Override
    public void loginOverdue(Activity activity) {
        mPluginListener.loginOverdue(activity);
    }
}
