/*
 * Abstract contract for the UI plugin. Each method receives the activity to work on, plus the
 * server data it shows or acts on where there is some. A public pluginResultListener field is
 * carried alongside for whoever holds the instance to set.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

/** sdk插件能力. UI插件 (SDK参数 TW_PLUGIN_5) 继承此类, 需有public无参构造 */
public abstract class PluginListener {

    /**
     * Public and not final, so it can be assigned after construction; it is null until then.
     */
    public PluginResultListener pluginResultListener;

    public abstract void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean);

    public abstract void applyPermission(Activity activity, InitBeforeBean initBeforeBean);

    public abstract void showAgreement(Activity activity, InitBeforeBean initBeforeBean);

    public abstract void showUpdate(Activity activity, VersionUpdateBean bean);

    public abstract void showAnnouncement(Activity activity, AnnouncementBean bean);

    /**
     * Receives the current user and the init-before config together.
     */
    public abstract void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBeforeBean);

    public abstract void sdkLogin(Activity activity, String loginType);

    /**
     * Receives the game's pay request and the server's order together.
     */
    public abstract void sdkPay(Activity activity, TWPayParams twPayParams, TWOrder twOrder);

    public abstract void showErrorDialogTips(Activity activity, String eventType);

    public abstract void showUserCenterDialog(Activity activity);

    public abstract void initFloatView(Activity activity);

    public abstract void showFloatView(Activity activity);

    public abstract void destroyFloatView(Activity activity);

    public abstract void showBindPhoneDialog(Activity activity);

    /**
     * Takes the server content and a separate message format string.
     */
    public abstract void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String message_format);

    public abstract void showAuthenticationDialog(Activity activity, boolean login);

    public abstract void loginOverdue(Activity activity);
}
