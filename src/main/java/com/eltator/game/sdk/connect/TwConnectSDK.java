/*
 * Connects a game to either the platform's own plugin flows or a channel SDK, acting as one
 * process-wide entry point for agreement, initialization, login, payment, logout, exit and
 * Activity lifecycle forwarding. The expected order is showAgreement first, which creates the view
 * model, reads manifest config, registers listeners and requests domains, then initSDK with the
 * game callback. Domain and pre-init responses return through requestDomainSuccess and
 * requestInitBeforeSuccess, and initConfig (run directly or after the device id callback) sets up
 * crash reporting, environment, channel, database and order worker. The channel and the plugin
 * report outcomes as integer codes to mSDKListener, which turns them into TwSDKCallBack calls.
 * isEltator, computed from manifest metadata and TwBaseInfo.gChannelId, picks the plugin path or
 * the channel path in most methods, and shared state lives in static TwBaseInfo fields,
 * SharedPreferences entries and static flags such as Constants.ISPAYCALLBACK.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.social.tencent.login.result.TencentResultDispatcher;
import com.hardy.boom.Boom;
import com.eltator.game.sdk.SDKListener;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.viewmodel.ConnectViewModel;
import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.report.EventReporter;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.base.dialog.TwCommomDialog;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.order.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.worker.OrderWorker;
import com.eltator.gamesdk.fragmentdialog.TwExitDiglogFragment;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TWRSAUtils;
import com.google.gson.Gson;
import com.u2020.sdk.env.Tattoo;
import com.zeda.crash.CrashConfig;
import com.zeda.crash.HandleExceptionCallback;
import com.zeda.crash.ZDCrash;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

/**
 * Holds the Activity, view model and pre-init data set during startup; any method that touches
 * mConnectSDKViewModel requires showAgreement to have run first, since that is the only place it
 * is created.
 */
public class TwConnectSDK {

    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static TwConnectSDK mInstance;
    /**
     * Replaced by both showAgreement and initSDK; pay callbacks, order dialogs and plugin calls
     * all use whichever Activity was stored last.
     */
    private Activity mAcivity;

    private ConnectViewModel mConnectSDKViewModel;

    /**
     * Set only by requestInitBeforeSuccess; until then the getters that read it return 0, "" or
     * null.
     */
    private InitBeforeBean mInitBeforeBean;
    /**
     * JSON of the last TWUserExtraData passed to submitExtendData; reset to "" by setUserInfoNull
     * on logout.
     */
    private String mUserExtraDataString;

    private TwConnectSDK() {
    }

    public void setUserExtraDataString(String userExtraDataString) {
        mUserExtraDataString = userExtraDataString;
    }

    public String getUserExtraDataString() {
        return mUserExtraDataString;
    }

    /**
     * 单例
     *
     * @return
     */
    public static TwConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TwConnectSDK();
        }
        return mInstance;
    }

    /**
     * Set true by sdkLogin and never reset in this file, so a login tapped before init finished is
     * replayed later by the code 1 branch or by loginTypeResult.
     */
    private static boolean clickFromLogin = false;
    /**
     * Static, so the anonymous listener can reach it as TwConnectSDK.mSDKCallBack; initSDK must
     * set it before the channel or plugin report any result.
     */
    private static TwSDKCallBack mSDKCallBack;
    /**
     * Turned on only by code 1 in the listener; loginTypeResult reads it for non-eltator builds
     * before replaying a login.
     */
    private static boolean mIsChannelInitSuccess = false;

    /**
     * Returns true for channel id 1, 67 or 68, or when the configured channel flag is 1; if
     * AGENT_TYPE_ID metadata exists, its string form must also be empty or "1". Example: channel
     * 68 with AGENT_TYPE_ID 2 gives false, while channel 68 without that key gives true.
     */
    public static boolean isEltator() {
        // Fills gChannelId from manifest metadata when setAppInfo has not run yet, so this method
        // also works before showAgreement. A missing or zero ELTATOR_CHANNELID falls back to 67,
        // the same default setAppInfo uses.
        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int channelIDFromMateData = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
            channelIDFromMateData = channelIDFromMateData == 0 ? 67 : channelIDFromMateData;
            TwBaseInfo.gChannelId = Integer.toString(channelIDFromMateData);
        }
        LogUtil.i("----isEltator");
        if (FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "AGENT_TYPE_ID") != null) {
            // Concatenating with "" turns an int 1 and a string "1" into the same text, so both
            // pass the equals("1") check.
            String agentId = FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "AGENT_TYPE_ID") + "";
            LogUtil.i("agentTypeID=" + agentId);
            return (TextUtils.isEmpty(agentId) || agentId.equals("1"))
                    && (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("67") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1);
        } else {
            return (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("67") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1);
        }
    }

    /**
     * Kept from initSDK so initConfig can hand it to the log reporter even when it runs later,
     * from the asynchronous device id callback.
     */
    private Bundle mSavedInstanceState;
    private OrderWorker mTwWorker;

    /**
     * Created on first use; initDb starts it once, and the plugin listener deletes and checks
     * orders through it.
     */
    public OrderWorker getTwWorker() {
        if (mTwWorker == null) {
            mTwWorker = new OrderWorker("TwWorker");
        }
        return mTwWorker;
    }

    private final int mMaxPrice = 10000;

    /**
     * Final and shared, so callers holding the result of getAuthenticationBean see the age and
     * code that onRealNameSuccess writes later.
     */
    private final AuthenticationBean mAuthenticationBean = new AuthenticationBean();

    public AuthenticationBean getAuthenticationBean() {
        return mAuthenticationBean;
    }

    /**
     * Compared with mLoginPlatformFlag: "0" sends logout and exit to the channel, and "1" makes
     * isEltatorLoginPlatform true.
     */
    private final String THIRDPLATFORM = "0";
    private final String TWPLATFORM = "1";

    /**
     * Stays empty until loginTypeResult; sdkLogin refuses to log in while it is empty, and sdkExit
     * and sdkLogout call equals on it, so it must never be set to null.
     */
    private String mLoginPlatformFlag = "";

    /**
     * Platform value from the last pay switch response, starting at 1; a value of 1 sends order
     * creation and payment through the plugin.
     */
    private int mPayPlatformFlag = 1;

    /**
     * Blocks a second order while one is pending; set in onPaySwitch and cleared by setOrderInfo,
     * getOrderLimit and getOrderFail.
     */
    private boolean isGetOrder = false;

    /**
     * Read in showAgreement; when true, initSDK initialises a non-eltator channel at once, and a
     * domain success goes straight to onAccept instead of the pre-init request.
     */
    private boolean mIsAdvanceInitChannel;

    /**
     * 获取是否弹窗政策
     *
     * @return
     */
    public int getPolicyPermissionSwitch() {
        // Uses the dialog switch of the first permission entry; 0 is returned when pre-init data
        // is missing, the list is empty, or any getter throws, because the empty catch swallows
        // the exception.
        int permissionSwitch = 0;
        try {
            if (mInitBeforeBean != null && mInitBeforeBean.getData() != null) {
                List<InitBeforeBean.DataDTO.Permissions> permissions = mInitBeforeBean.getData().getPermissions();
                if (permissions.size() > 0) {
                    permissionSwitch = permissions.get(0).getDialog().getWinSwitch();
                }
            }
        } catch (Exception e) {

        }
        return permissionSwitch;
    }

    public TwSDKAgreementCallBack getTwSDKAgreementCallBack() {
        return mTwSDKAgreementCallBack;
    }

    /**
     * 是否弹新版协议
     *
     * @return
     */
    public int getAgreementSwitch() {
        // 0 whenever the pre-init data or its user agreement detail is absent.
        int switchNum = 0;
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {
            switchNum = mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch();
        }
        return switchNum;
    }

    public InitBeforeBean getInitBeforeBean() {
        return mInitBeforeBean;
    }

    /**
     * Installed into TWSDK by initSDK; TWSDK.onResult from the plugin listener and from this class
     * ends here. Codes 1 and 2 both reach onInitResult, 8 and 37 logout, 10, 11 and 33 pay, 34
     * exit, 36 extension and 38 account deletion; any other code is ignored.
     */
    private final SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onResult(final int code, String message) {
            LogUtil.i("code : " + code + ",message : " + message);
            // In eltator mode the pay result for codes 10, 11 and 33 is delivered only once per
            // order. After ISPAYCALLBACK turns true, later pay results are dropped until the next
            // order (getOrderSuccess, getOrderLimit or getOrderFail) clears the flag.
            if (isEltatorPayCallBack(code)) {
                LogUtil.e("pay not callback,return");
                return;
            }
            Boom.endEvent("onResult", true, code + "--" + message);
            switch (code) {
                // Unlike code 1, this does not mark the channel initialised, so no pending login
                // is replayed.
                case 2:
                    mSDKCallBack.onInitResult(code);
                    break;
                // loginTypeResult posts this code itself in eltator and advance builds, so the
                // replay below also covers a login tapped before a platform was chosen.
                case 1:
                    mSDKCallBack.onInitResult(code);
                    mIsChannelInitSuccess = true;
                    LogUtil.e("clickFromLogin = " + clickFromLogin);
                    if (clickFromLogin) {
                        if (!TextUtils.isEmpty(mLoginPlatformFlag)) {
                            sdkLogin(getActivity());
                        }
                    }
                    break;
                case 34:
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("退出异常");
                    }
                    break;
                // User data is cleared before the game's onLogoutResult, so the game no longer
                // finds a user when it handles the logout.
                case 8:
                    SPUtils.put(TWSDK.getInstance().getApplication(), "isautologin", false);
                    SDKPlugin.getInstance().destroyFloatView(getActivity());
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    //登出上报
                    LogReportUtils.getDefault().onLogoutResult();
                    break;
                case 33:
                case 10:
                case 11:
                    // Set before the UI post, so that a duplicate pay code arriving before run()
                    // executes is already filtered by isEltatorPayCallBack.
                    Constants.ISPAYCALLBACK = true;
                    try {
                        // Posted to mAcivity's UI thread; if posting throws, the exception is only
                        // printed and the game receives no pay result for this order.
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSDKCallBack.onPayResult(code);
                                // Only a successful eltator payment, code 10, is followed by the
                                // bind-phone prompt.
                                if (code == 10 && TwConnectSDK.isEltator()) {
                                    SDKPlugin.getInstance().showBindPhoneDialog(mAcivity);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 36:
                    // Pairs the current channel id with the raw message for the game.
                    mSDKCallBack.onExtension(new ExtensionBean(TwBaseInfo.gChannelId, message));
                    break;
                case 37:
                    // Passed straight to the game without clearing user data, unlike code 8.
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case 38:
                    // Sent by onDeleteAccountSuccess just before it starts a logout.
                    TwConnectSDK.mSDKCallBack.onDeleteAccountResult(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(TwUser authResult, boolean isLogin) {
            Boom.endEvent("onAuthResult", true, new Gson().toJson(authResult));
            if (authResult != null) {
                if (isLogin) {
                    TwConnectSDK.mSDKCallBack.onLoginResult(authResult);
                }
                if (TwConnectSDK.isEltator()) {
                    EventReporter.getInstance().report(mAcivity, 1);
                }
            } else {
                LogReportUtils.getDefault().onLoginErrorReport(101, 0, "onAuthResult(final TWUToken authResult) get Token fail !", "", "");
            }
        }
    };
    private TwSDKAgreementCallBack mTwSDKAgreementCallBack;
    private AuthenticationCallBack authenticationCallBack;

    private boolean isEltatorPayCallBack(int code) {
        // Always false in non-eltator builds, so every pay code reaches the game there.
        return isEltator() && (code == 10 || code == 33 || code == 11) &&
                Constants.ISPAYCALLBACK;
    }

    public Activity getActivity() {
        return mAcivity;
    }

    /**
     * Registered with SDKPlugin in showAgreement; sends plugin outcomes back through TWSDK to
     * mSDKListener, to the order worker or to the authentication callback.
     */
    private class PluginCallbackListener implements PluginResultListener {

        @Override
        public void onAgreementAndPermissionSuccess() {
            if (null != mTwSDKAgreementCallBack) {
                mTwSDKAgreementCallBack.onAccept();
            }
        }

        @Override
        public void onLoginSuccess(String accountId, String accountToken) {
            TWSDK.getInstance().onLoginResult(accountId, accountToken);
        }

        @Override
        public void onDeleteAccountSuccess() {
            // Code 38 is reported first, so the game learns of the deletion before any logout
            // result from sdkLogout arrives.
            TWSDK.getInstance().onResult(38, "delete account success");
            TwConnectSDK.getInstance().sdkLogout(TwConnectSDK.getInstance().getActivity());
        }

        @Override
        public void onLogout() {
            TwConnectSDK.getInstance().sdkLogout(TwConnectSDK.getInstance().getActivity());
        }

        @Override
        public void onUpdateLoginInfo() {
            // Reads the session id from the shared session object, so a session must exist when
            // the plugin asks for this update.
            mConnectSDKViewModel.updateLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid());
        }

        @Override
        public void onRealNameSuccess(int code, int age) {
            // The shared bean gets the age and a fixed code 1, while the authentication callback
            // receives the plugin's own code with a fixed success message.
            getAuthenticationBean().setAge(age);
            getAuthenticationBean().setCode(1);
            String msg = "认证成功";
            setAuthenticationSucc(code, msg);
        }

        @Override
        public void onResult(int nCode, String eMsg) {
            TWSDK.getInstance().onResult(nCode, eMsg);
        }

        @Override
        public void deleteDatabaseOrder(TWPayParams payParams) {
            // Removes the stored order for these params through the worker.
            getTwWorker().deleteOrder(payParams);
        }

        @Override
        public void checkOrderResult(int code, String message) {
            getTwWorker().checkOrder(code, message, 5000);
        }
    }

    private class BusinessErrorListener implements TwHttpUtils.OnBusinessErrorCodeListener {
        @Override
        public void onErrorCodeNotice(int errCode, String errMsg) {
            // Only this single business error code is handled, by the plugin's login-overdue
            // handling; every other code is ignored here.
            if (errCode == 30060009) {
                SDKPlugin.getInstance().loginOverdue(getActivity());
            }
        }
    }

    /**
     * 设置实名认证回调
     *
     * @param callBack
     */
    public void setAuthenticationCallBack(AuthenticationCallBack callBack) {
        // Holds one callback at a time; a new call replaces the previous one.
        this.authenticationCallBack = callBack;
    }

    /**
     * 回调实名认证结果
     *
     * @param code
     * @param mess
     */
    public void setAuthenticationSucc(int code, String mess) {
        // With no callback registered, the result is dropped and not kept for a later
        // registration.
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(code, mess);
        }
    }

    public void setScreenOrientation(int screenOrientation) {
        // Portrait maps to portrait sensor, landscape to landscape sensor, and any other value
        // leaves full sensor rotation.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        switch (screenOrientation) {
            case TwAPI.SCREEN_ORIENTATION_PORTRAIT:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case TwAPI.SCREEN_ORIENTATION_LANDSCAPE:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            default:
                break;
        }
        // Only the shared field is written; no Activity orientation changes in this method.
        TwBaseInfo.screenOrientation = orientation;
    }

    public void showAgreementDialog() {
        boolean showChannelAgreement = TWSDK.getInstance().getSDKParams().getBoolean("isShowChannelPrivacy", false);
        // The channel's own privacy dialog is used only for non-eltator builds that set
        // isShowChannelPrivacy. Everything else uses the plugin agreement with the pre-init data,
        // which may still be null.
        if (!isEltator() && showChannelAgreement) {
            EltatorUser.getInstance().showAgreementDialog();
        } else {
            SDKPlugin.getInstance().showAgreement(getActivity(), getInitBeforeBean());
        }
    }

    public String getAgreement() {
        // Returns the agreement detail as JSON only when its switch is 1; a missing detail,
        // another switch value or a serialisation failure all give "".
        String agreementText = "";
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {
            if (mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
                try {
                    agreementText = JsonUtils.toJson(mInitBeforeBean.getData().getUserOnceDetail());
                } catch (Exception e) {
                    LogUtil.e("getAgreementText Exception = " + e.toString());
                }

            }
        }
        return agreementText;
    }

    public void showAgreement(final Activity activity, final TwSDKAgreementCallBack sdkAgreementCallBack) {
        // The order matters: the view model exists before initBackupDomain uses it, setAppInfo
        // fills TwBaseInfo before the plugin init, and the listener is registered before the
        // plugin can report back.
        mTwSDKAgreementCallBack = sdkAgreementCallBack;
        mConnectSDKViewModel = new ConnectViewModel(this);
        this.mAcivity = activity;
        // initSDK branches on this flag, so it is still false if initSDK runs before
        // showAgreement.
        mIsAdvanceInitChannel = TWSDK.getInstance().getSDKParams().getBoolean("isAdvanceInitChannel", false);
        //读取应用配置
        setAppInfo(activity);
        //初始化匹配插件
        SDKPlugin.getInstance().init();
        SDKPlugin.getInstance().setPluginResultListener(new PluginCallbackListener());
        //设置异常状态码监听
        TwHttpUtils.getInstance().setOnBusinessErrorCodeListener(new BusinessErrorListener());
        // Read again here only for validation: an id of 0 or an empty key opens a non-cancelable
        // dialog whose button finishes the Activity, yet the domain request below still starts.
        int appID = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID");
        String appKey = TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY");
        if (appID == 0 || TextUtils.isEmpty(appKey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appID + "\n" + "appkey : " + appKey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.show();
        } else {
            // The key is masked in the log.
            LogUtil.i("appid : " + appID + "\n" + "appkey : ******");
        }
        //请求后台域名
        initBackupDomain();
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        // Stores the Activity, saved state and game callback and installs the listener. In advance
        // mode only a non-eltator channel is initialised here and initOaid is not called, while
        // every other build goes through initOaid to initConfig.
        LogUtil.e("initSDK");
        this.mAcivity = activity;
        // gContext is the same Activity, reused across the SDK through TwBaseInfo.
        TwBaseInfo.gContext = activity;
        this.mSavedInstanceState = savedInstanceState;
        mSDKCallBack = callBack;

        TWSDK.getInstance().setSDKListener(mSDKListener);

        FrameworkLifecycleProxy.of().onCreate();
        if (mIsAdvanceInitChannel) {
            if (!isEltator()) {
                LogUtil.e("init thrid");
                TWSDK.getInstance().init(activity);
            }
        } else {
            initOaid();
        }
    }

    public void initOaid() {
        // Below Android O initConfig runs at once. From O on it runs only after valid delivers a
        // value, which is stored in TwBaseInfo.gOAId before initConfig is posted to the UI thread.
        // Any Throwable runs initConfig directly without that value.
        LogUtil.e("gamesdk", "initOaid");
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                initConfig(mAcivity, mSavedInstanceState);
            } else {
                Tattoo.DEBUG = true;
                Tattoo.o(mAcivity, new Tattoo.O() {
                    @Override
                    public void valid(String oaid) {
                        TwBaseInfo.gOAId = oaid;
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initConfig(mAcivity, mSavedInstanceState);
                            }
                        });
                    }
                });
            }
        } catch (Throwable e) {
            //防崩溃
            e.printStackTrace();
            LogUtil.e("oaid 异常 = " + e.getMessage());
            initConfig(mAcivity, mSavedInstanceState);
        }
    }

    public void initBackupDomain() {
        // Needs the view model created in showAgreement.
        mConnectSDKViewModel.initDomain(mAcivity);
    }

    public void requestDomainSuccess() {
        // Advance mode reports the agreement as accepted without any pre-init request; other
        // builds fetch pre-init data next.
        if (mIsAdvanceInitChannel) {
            if (mTwSDKAgreementCallBack != null) {
                mTwSDKAgreementCallBack.onAccept();
            }
        } else {
            requestInitBefore();
        }
    }

    public void requestInitBefore() {
        mConnectSDKViewModel.requestInitBefore();
    }

    public void requestInitBeforeSuccess(InitBeforeBean bean) {
        // Caches the bean, stores its JSON in preferences and passes it to the plugin with the
        // current Activity.
        this.mInitBeforeBean = bean;
        SPUtils.put(getActivity(), "initbeforebean数据", JsonUtils.toJson(bean));
        SDKPlugin.getInstance().initBeforeEvent(getActivity(), bean);
    }

    private void initConfig(Activity activity, Bundle savedInstanceState) {
        // Runs setup in a fixed order: crash reporter, agent and site id cleanup, asynchronous
        // environment check, channel init, channel setup, log reporting, config load, synchronous
        // environment fallback, post-env step, database and worker, then a synthetic permission
        // result. The retry dialog can run it again.
        CrashConfig crashConfig = new CrashConfig.Builder()
                .showLog(true)
                .setExceptionCallback(new HandleExceptionCallback() {
                    @Override
                    public void onHandleException(Throwable e) {
                        //这里是发生奔溃数据回调
                    }
                })
                .setSleepSecond(3)
                .setPlatform(1)
                .setSdkVersion(TwVersion.getVersionCode() + "")
                .build();
        ZDCrash.getInstance().init(getActivity(), crashConfig);
        // Uses whatever initOaid stored, or the earlier field value when the lookup was skipped or
        // threw.
        ZDCrash.getInstance().setOaid(TwBaseInfo.gOAId);
        CommonFunctionUtils.cleanAgentIdAndSiteId();
        //初始化加固管理器，获取运行环境
        initSafeManager(activity);

        //初始化渠道SDK
        if (!isEltator() && !mIsAdvanceInitChannel) {
            // Skipped in advance mode, where initSDK already initialised the channel, so the
            // channel is not initialised twice.
            LogUtil.e("init thrid");
            TWSDK.getInstance().init(activity);
        }
        mConnectSDKViewModel.setupChannel(activity);
        //初始化事件上报监听
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
        //加载配置
        mConnectSDKViewModel.loadConfig();
        //渠道中获取环境
        if (TextUtils.isEmpty(TwBaseInfo.gDes)) {
            try {
                // Runs only if onComplete from initSafeManager has not already filled gDes; both
                // paths store the RSA-encrypted environment string.
                String env = SafeLibUtil.env(activity).toString();
                LogUtil.e("当前运行环境 = " + env);
                TwBaseInfo.gDes = TWRSAUtils.encryptWithDefault(env);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //初始化环境后
        mConnectSDKViewModel.initAfterEnv(activity);
        //初始化数据库
        initDb(activity);
        //以权限已授予的结果回调
        onRequestPermissionsResult(1, Constants.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }


    /**
     * 初始化数据库
     */
    private void initDb(Activity activity) {
        // Opening the writable database creates it if needed before the worker starts; the
        // isStarted check keeps a repeated initConfig from starting the worker twice.
        MyDatabaseHelper.getInstance(activity).getWritableDatabase();
        if (!TwConnectSDK.getInstance().getTwWorker().isStarted()) {
            TwConnectSDK.getInstance().getTwWorker().start();
        }
    }


    /**
     * 设置初始化失败的Tip
     *
     * @param errorCode
     * @param errorMessage
     */
    public void showInitFailTipsDialog(Activity activity, int errorCode, String errorMessage, boolean isReqInitbefore) {
        String initFailTips = "亲爱的玩家，您好！初始化异常，请检查网络，如有需要请联系客服" + "\n" + "错误码：" + errorCode + "\n" + errorMessage;
        // The retry button checks the network first: without it a toast appears and the dialog
        // stays; with it, only the failed step is repeated (the pre-init request when
        // isReqInitbefore is true, otherwise initConfig with an empty Bundle) and the shared
        // default dialog is dismissed.
        TwCommomDialog dialog = TwCommomDialog.getDefault().setContent(initFailTips).setDiaCancelable(false).setShowOneBtn(true).setLeftBtnText("点击重试").setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
                        ToastUtils.toastShow(activity, "网络不可用");
                    } else {
                        if (isReqInitbefore) {
                            requestInitBefore();
                        } else {
                            initConfig(activity, new Bundle());
                        }
                        TwCommomDialog.getDefault().dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // On one device brand at API 31 or above, the text mentions the app's network permission
        // and a second button opens this app's system settings page.
        if (SystemUtil.getDeviceBrand().equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dialog.setContent("亲爱的玩家，您好！初始化异常，请检查网络并重启应用，如使用MIUI13系统，请确实应用是否已允许联网权限，如有需要请联系客服" + "\n" + "错误码：" + errorCode + "\n" + errorMessage);
            dialog.setRightBtnText("应用设置");
            dialog.setShowOneBtn(false);
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            });
        }
        dialog.show(activity.getFragmentManager(), "initFailDialog");
    }

    private void initSafeManager(Context context) {
        // The callback is a dynamic proxy: only a method named onComplete with non-null args is
        // handled, its first argument is encrypted into gDes and the view model is told the
        // environment is ready. Every call returns null.
        SafeLibUtil.env(context, new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("onComplete")) {
                    if (args != null) {
                        try {
                            TwBaseInfo.gDes = TWRSAUtils.encryptWithDefault(args[0].toString());
                            mConnectSDKViewModel.onEnvReady(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }, getClass().getClassLoader());
    }

    public void showAnnouncementDialog(AnnouncementBean bean) {

        // A non-empty onKf value is copied into the customer section of the cached INITLOGINDATA
        // JSON and written back, so later readers of that cache see it; the bean is passed to the
        // plugin in every case, null included.
        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getOnKf())) {
            InitBean initBean = JsonUtils.fromJson((String) SPUtils.get(getActivity(), "INITLOGINDATA", ""), InitBean.class);
            if (initBean != null && initBean.getData() != null && initBean.getData().getCustomer() != null) {
                initBean.getData().getCustomer().setOnkf(bean.getData().getOnKf());
                SPUtils.put(getActivity(), "INITLOGINDATA", JsonUtils.toJson(initBean));
            }
        }


        SDKPlugin.getInstance().showAnnouncement(getActivity(), bean);
    }

    public void startAnnouncementDia() {
        // With no cached user name the announcement request is anonymous; otherwise the name and
        // session id are sent.
        if (TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname())) {
            mConnectSDKViewModel.showAnnouncement("", "");
        } else {
            mConnectSDKViewModel.showAnnouncementWithUser(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid());
        }
    }

    /**
     * 获取AppID AppKey 等
     *
     * @param activity
     */
    private void setAppInfo(Activity activity) {
        // Reads manifest metadata into a TwAppInfo and copies each field into static TwBaseInfo
        // fields, where the rest of the SDK reads them.
        TwAppInfo appInfo = new TwAppInfo();
        appInfo.setCtx(activity);
        int appIDFromMateData = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID");
        appInfo.setAppId(appIDFromMateData + "");
        appInfo.setAppKey(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY"));
        int channelIDFromMateData = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID");
        // A missing channel id defaults to 67, the same as isEltator.
        channelIDFromMateData = channelIDFromMateData == 0 ? 67 : channelIDFromMateData;
        appInfo.setChannelId(channelIDFromMateData + "");
        appInfo.setQqAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_QQAPPID"));
        appInfo.setWxAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WXAPPID"));
        appInfo.setEltatorLogo(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_LOGO"));
        TwBaseInfo.gAppId = appInfo.getAppId();
        TwBaseInfo.gAppKey = appInfo.getAppKey();
        TwBaseInfo.gWXAppId = appInfo.getWxAppId();
        TwBaseInfo.gQQAppId = appInfo.getQqAppId();
        TwBaseInfo.gChannelId = appInfo.getChannelId();
        TwBaseInfo.gEltatorLogo = appInfo.getEltatorLogo();

        long currentTimeMillis = System.currentTimeMillis();
        // Hashes the app key, the current time in ms and a random number from 0 to 65534 into a
        // per-launch value. Example: key "k", time 1000 and random 7 give the MD5 of "k10007".
        TwBaseInfo.requestrole = MD5.getMD5String(appInfo.getAppKey() + currentTimeMillis + new Random().nextInt(65535));
    }

    public boolean isEltatorLoginPlatform() {
        // True only after loginTypeResult received "1".
        return TWPLATFORM.equals(mLoginPlatformFlag);
    }

    /**
     * 平台选择
     *
     * @param platformFlag
     */
    public void loginTypeResult(String platformFlag) {
        // Example: the player taps login before choosing, so sdkLogin shows a toast and sets
        // clickFromLogin; later loginTypeResult("0") in a non-eltator build with the channel
        // initialised calls sdkLogin again, which now logs in.
        mLoginPlatformFlag = platformFlag;
        startAnnouncementDia();
        LogUtil.i("mLoginPlatformFlag is " + mLoginPlatformFlag);
        // Eltator and advance-init builds fake a successful init locally, which in turn replays any
        // pending login from the listener.
        if (isEltator() || mIsAdvanceInitChannel) {
            TWSDK.getInstance().onResult(1, "init success");//本地直接回调初始化成功
            LogUtil.i("mLoginPlatformFlag is TW_PLATFORM");
        } else {
            if (mIsChannelInitSuccess && clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
                sdkLogin(getActivity());
            }
        }
    }

    /**
     * 登录
     */
    public void sdkLogin(Activity activity) {
        // clickFromLogin is set before any check, so even a rejected tap is remembered. A tap
        // within 300 of the last one is dropped, eltator builds and platform "1" use the plugin
        // login, and the rest use the channel login.
        LogUtil.e("sdkLogin");
        clickFromLogin = true;
        if (TextUtils.isEmpty(mLoginPlatformFlag)) {
            ToastUtils.toastShow(activity, "正在初始化，请稍后");
        } else if (IsFastClickUtils.isFastClick(300)) {
            LogUtil.e("多次点击，返回...................");
        } else {
            LogUtil.e("TwBaseInfo.gEltatorLogo:" + TwBaseInfo.gEltatorLogo);
            if (isEltator()) {
                // The metadata object is turned into text, so a missing ELTATOR_CHANNELID key is
                // sent as "null".
                eltatorLogin(activity, FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID") + "");
            } else if (isEltatorLoginPlatform()) {
                eltatorLogin(activity, FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID") + "");
            } else {
                EltatorUser.getInstance().login();//渠道登录
            }
        }
    }

    private void eltatorLogin(Activity activity, String gamePackageID) {
        // Hands the package id string to the plugin login unchanged.
        SDKPlugin.getInstance().sdkLogin(activity, gamePackageID);
    }


    private  void twTencentLogin(Activity activity, String gamePackageID) {

    }

    /**
     * 渠道包
     *
     * @param activity
     */
    private void qudaoLogin(Activity activity) {
    }

    /**
     * 支付
     *
     * @param activity
     * @param twPayParams
     */
    public void sdkPayV2(final Activity activity, final TWPayParams twPayParams) {
        // A null twPayParams does nothing. The checks run in order: logged-in user with a token
        // and a non-zero id, that id matching the params' user id, then a 300 debounce; after that
        // a loading dialog stays up until the pay switch response arrives.
        if (twPayParams != null) {
            //登录信息是否完整
            boolean userInfoIsResult = TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) && TWSDK.getInstance().getUser().getUserID() != 0;
            if (!userInfoIsResult) {
                ToastUtils.toastShow(activity, "用户未登录");
                return;
            }
            // Compared as text: user id 123 matches "123" but not "0123".
            if (!String.valueOf(TWSDK.getInstance().getUser().getUserID()).equals(twPayParams.getUserId())) {
                ToastUtils.toastShow(activity, "账户信息异常，请重新登录");
                return;
            }
            if (IsFastClickUtils.isFastClick(300)) {
                LogUtil.e("多次点击，返回...................");
                return;
            }
            TwLoadingDialog.showDialogForLoading(mAcivity);
            OrderRepository.provide().
                    loadPaySwitch(TwBaseInfo.gChannelId, CommonFunctionUtils.getSiteId(mAcivity),
                            TWSDK.getInstance().getUser().getUsername(), new Contract.loadPaySwitchCallBack() {
                                @Override
                                public void onPaySwitch(SwitchPlatformBean bean) {
                                    TwLoadingDialog.cancelDialogForLoading();

                                    // A switch response arriving while an order is pending only
                                    // shows a toast; a failed switch request does not touch this
                                    // flag.
                                    if (!isGetOrder) {
                                        isGetOrder = true;
                                        // Stored before routing, so getOrder and setOrderInfo
                                        // later read the same platform value.
                                        mPayPlatformFlag = bean.getData().getPlatform();
                                        if (isEltator() || bean.getData().getPlatform() == 1) {
                                            getOrder(activity, twPayParams);
                                        } else {
                                            getOrderByChannel(activity, twPayParams);
                                        }
                                    } else {
                                        ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
                                    }
                                }

                                @Override
                                public void onDataNotAvailable(int code, String msg) {
                                    TwLoadingDialog.cancelDialogForLoading();
                                    ToastUtils.toastShow(activity, "获取支付开关失败");
                                }
                            });
        }

    }

    public void extraChanged(int status, String extend, Bundle extras) {
        // Passed straight to TWSDK.
        TWSDK.getInstance().extraChanged(status, extend, extras);
    }

    public void getOrder(final Activity activity, final TWPayParams twPayParams) {
        String uid = "";
        // The platform account id is used for the order when the pay platform is 1 or in eltator
        // builds. Otherwise the channel SDK user id is used.
        if (mPayPlatformFlag == 1 || isEltator()) {
            uid = TWSDK.getInstance().getUser().getUserID() + "";
        } else {
            uid = TWSDK.getInstance().getUser().getSdkUserID() + "";
        }
        mConnectSDKViewModel.getOrder(activity, uid, TWSDK.getInstance().getUser().getUsername(), twPayParams);
    }

    public void getOrderByChannel(final Activity activity, final TWPayParams twPayParams) {
        // Sends both the platform user id and the channel SDK user id along with the user name.
        mConnectSDKViewModel.getOrderByChannel(activity, TWSDK.getInstance().getUser().getUserID() + "",
                TWSDK.getInstance().getUser().getUsername(), TWSDK.getInstance().getUser().getSdkUserID(), twPayParams);
    }

    public void getOrderSuccess(TWPayParams twPayParams, GetOrderResult bean) {
        // Clearing the flag lets this order's pay result reach the game once; the pending-order
        // guard is cleared by setOrderInfo.
        Constants.ISPAYCALLBACK = false;
        setOrderInfo(getActivity(), twPayParams, bean.getData());
    }

    public void getOrderLimit(AntiOauthContent limitInfo, String url) {
        // Shows the limit tips and frees both flags without sending any pay result to the game.
        SDKPlugin.getInstance().showAntiAddictionTips(getActivity(), limitInfo, url);
        isGetOrder = false;
        Constants.ISPAYCALLBACK = false;
    }

    public void getOrderFail(int code, String msg) {
        // Records a failed pay event, frees the order guard, shows an error dialog and a toast
        // with the server message, and reports the failure.
        Boom.create("pay").status(false).message(code + "," + msg).endEvent();
        isGetOrder = false;
        String initFailTips = "亲爱的玩家，您好！下单异常，如有需要请联系客服" + "\n" + "错误码：" + code + "\n" + msg;
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(), initFailTips);
        ToastUtils.toastShow(getActivity(), "下单失败，" + msg);
        LogReportUtils.getDefault().doPayErrorReport("下单失败", "", msg);
        Constants.ISPAYCALLBACK = false;
    }

    private void setOrderInfo(final Activity activity, final TWPayParams twPayParams, TWOrder twOrder) {
        // The server order id and extension are copied into the params first, because both pay
        // paths read them from there. A null order only frees the guard, with no message to the
        // player.
        if (twOrder != null) {
            twPayParams.setOrderID(twOrder.getOrderId());
            twPayParams.setExtension(twOrder.getExtension());
            // The plugin payment runs when the build, the order's ly switch or the pay platform
            // says eltator. Otherwise the purchase goes through the lifecycle proxy and the channel
            // pay.
            if (isEltator() || twOrder.getLySwitch() == 1 || mPayPlatformFlag == 1) {
                eltaTorPay(activity, twPayParams, twOrder);
            } else {
                FrameworkLifecycleProxy.of()
                        .onRequestPurchase(activity, Intention.of().setObj(twPayParams));
                EltatorPay.getInstance().pay(twPayParams);
            }
            isGetOrder = false;
        } else {
            isGetOrder = false;
        }
    }

    private void eltaTorPay(Activity activity, TWPayParams twPayParams, TWOrder twOrder) {
        // Pay event 2 is reported right after the plugin payment is started, before any pay
        // result.
        SDKPlugin.getInstance().sdkPay(activity, twPayParams, twOrder);
        EventReporter.getInstance().reportPay(activity, 2);
    }

    public void startGameCenter() {
        // Non-eltator builds open the channel's game center. Eltator builds open the user center
        // only for a user with a non-zero id and a token, and otherwise start a login.
        LogUtil.i("startGameCenter");
        if (!isEltator()) {
            EltatorUser.getInstance().startGameCenter(TwBaseInfo.gChannelId);
        } else {
            boolean hasDataAvailable = TWSDK.getInstance().getUser() != null && TWSDK.getInstance().getUser().getUserID() != 0 && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken());

            if (hasDataAvailable) {
                SDKPlugin.getInstance().showUserCenterDialog(getActivity());
            } else {
                TwAPI.getInstance().login(mAcivity);
            }
        }
    }

    public void submitExtendData(Activity activity, TWUserExtraData userExtraData) {
        // Channel builds forward the data before the type check, so the channel receives even a
        // type outside 0 to 6 that is rejected below.
        if (!isEltator()) {
            EltatorUser.getInstance().submitExtraData(userExtraData);
        }
        if (userExtraData.getDataType() < 0 || userExtraData.getDataType() > 6) {
            Log.e("gamesdk", "error datatype:" + userExtraData.getDataType() + "!上报数据datatype不能大于6也不能小于0");
            return;
        }
        String uid = userExtraData.getUserID() + "";
        // Example: getUserID 0 with logged-in user 555 gives uid "555"; without a user the name
        // sent below is "nologin".
        if (uid.equals("0") && TWSDK.getInstance().getUser() != null) {
            uid = TWSDK.getInstance().getUser().getUserID() + "";
        }

        mConnectSDKViewModel.submitExtendData(uid, TWSDK.getInstance().getUser() == null ? "nologin" : TWSDK.getInstance().getUser().getUsername() + "", userExtraData);

        //上报角色数据
        LogReportUtils.getDefault().submitExtendData(activity, userExtraData);

        //保存设置接口的数据
        setUserExtraDataString(JsonUtils.toJson(userExtraData));
        // For type 2, role id, role name, server id, server name and uid are checked in that
        // order, each required to be non-empty and not "0"; only the first failure is shown, and
        // the data has already been submitted by then.
        if (userExtraData.getDataType() == 2) {
            String msg = "";
            if (!TextUtils.isEmpty(userExtraData.getRoleID()) && !"0".equals(userExtraData.getRoleID())) {
                if (!TextUtils.isEmpty(userExtraData.getRoleName()) && !"0".equals(userExtraData.getRoleName())) {
                    if (!TextUtils.isEmpty(userExtraData.getServerID()) && !"0".equals(userExtraData.getServerID())) {
                        if (!TextUtils.isEmpty(userExtraData.getServerName()) && !"0".equals(userExtraData.getServerName())) {
                            if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
                                msg = "userId不正确";
                            }
                        } else {
                            msg = "ServerName不正确";
                        }
                    } else {
                        msg = "ServerId不正确";
                    }

                } else {
                    msg = "roleName不正确";
                }
            } else {
                msg = "roleId不正确";
            }
            if (!TextUtils.isEmpty(msg)) {
                SDKPlugin.getInstance().showErrorDialogTips(getActivity(), msg);
            }
        }
    }

    public void sdkExit(Activity activity) {
        LogUtil.i("exit");
        // Channel exit is used only for the third-party login platform. In eltator builds
        // isSupportExit is always false, so that negated term is always true there.
        boolean execNextStep = !(isEltator() && !isSupportExit()) && mLoginPlatformFlag.equals(THIRDPLATFORM);
        // In effect the channel exit runs exactly for non-eltator builds whose login flag is "0",
        // and every other case takes the SDK's own exit path.
        if (execNextStep) {
            LogUtil.i("isSupportExit");
            EltatorUser.getInstance().exit();//渠道退出
        } else {
            LogUtil.i("onResultExit");
            // With ELTATOR_SHOW_EXIT_DIALOG set, code 34 is sent only when the player confirms in
            // the dialog; without it, code 34 is sent at once and the listener turns it into
            // onExitResult(true).
            if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_SHOW_EXIT_DIALOG")) {
                LogReportUtils.getDefault().onIntervalReport("630");
                TwExitDiglogFragment twExitDiglogFragment = new TwExitDiglogFragment(new TwExitDiglogFragment.TwExitListener() {
                    @Override
                    public void exitSuccess(int code) {
                        TWSDK.getInstance().onResult(34, "exit success");
                    }
                });
                twExitDiglogFragment.show(activity.getFragmentManager(), "退出确认");
            } else {
                TWSDK.getInstance().onResult(34, "exit success");
            }
        }
    }

    public void sdkLogout(Activity activity) {
        // Auto-login is cleared on both paths. The network path keeps the user logged in when the
        // request fails and only closes the loading dialog.
        LogUtil.i("logout");
        SPUtils.put(activity.getApplicationContext(), "isautologin", false);
        LogReportUtils.getDefault().onIntervalReport("370");
        // Non-eltator builds with the third-party login platform log out through the channel.
        // Everything else logs out the platform session over the network.
        if (!(isEltator()) && mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            EltatorUser.getInstance().logout();//渠道登出
        } else {
            LogUtil.i("logout game inner");
            TwLoadingDialog.showDialogForLoading(activity);
            AccessRepository.provide().sdkLogout(TwBaseInfo.gSessionObj.getSessionid(), new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {
                @Override
                public void onRequestSuccess(BaseDataV2 baseData) {
                    TwLoadingDialog.cancelDialogForLoading();
                    setUserInfoNull();
                    // Code 8 sends the listener through its own logout handling, which clears user
                    // data again and removes the floating view.
                    TWSDK.getInstance().onResult(8, "logout success");
                    // Looks up the menu in the stored Activity, not in the one passed to this
                    // method.
                    DialogFragment fragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                }

                @Override
                public void onDataNotAvailable(int code, String msg) {
                    TwLoadingDialog.cancelDialogForLoading();
                }
            });
        }
    }

    public void sdkDeleteAccount(Activity activity) {
        // Passes the current user and the pre-init data, which is null if no pre-init response has
        // arrived.
        SDKPlugin.getInstance().sdkDeleteAccount(activity, TWSDK.getInstance().getUser(), getInitBeforeBean());
    }

    private boolean isSupportExit() {
        // Always false in eltator builds; otherwise the channel is asked whether it supports
        // "exit".
        if (!(isEltator())) {
            return EltatorUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * 置空用户信息
     */
    private void setUserInfoNull() {
        // Clears the session info, the TWSDK user and the cached extra data JSON.
        TwBaseInfo.gSessionObj.setInfoBean(getActivity(), null);
        TWSDK.getInstance().setUser(null);
        if (TWSDK.getInstance().getUser() != null) {
            TWSDK.getInstance().getUser().setExtension("");
            TWSDK.getInstance().getUser().setSdkUserID("");
            TWSDK.getInstance().getUser().setSdkUserName("");
            TWSDK.getInstance().getUser().setToken("");
            TWSDK.getInstance().getUser().setUserID(0);
            TWSDK.getInstance().getUser().setUsername("");
            TWSDK.getInstance().getUser().setSuc(false);
        }
        setUserExtraDataString("");
    }

    public boolean isCheck() {
        // A missing cache or a null parse result gives false; otherwise the ui config check flag
        // must equal 1.
        String initLoginDataStr = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        InitBean initBean;
        if (!TextUtils.isEmpty(initLoginDataStr)) {
            initBean = JsonUtils.fromJson(initLoginDataStr, InitBean.class);
            if (initBean != null) {
                return initBean.getData().getUiConfig().getCheck() == 1;
            }
        }
        return false;
    }

    public boolean isNeedVerification() {
        // Same cache as isCheck, but reads the passport check flag, which must equal 1.
        String initLoginDataStr = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        InitBean initBean;
        if (!TextUtils.isEmpty(initLoginDataStr)) {
            initBean = JsonUtils.fromJson(initLoginDataStr, InitBean.class);
            if (initBean != null) {
                return initBean.getData().getUiConfig().getPassportCheck() == 1;
            }
        }
        return false;
    }

    /*****************************************************************************************************
     *
     * 以下生命周期
     *
     ****************************************************************************************************/

    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        // Forwards only to TWSDK; initSDK already calls the lifecycle proxy's onCreate.
        TWSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded in order to the lifecycle proxy, the channel SDK, and then the login result
        // dispatcher.
        FrameworkLifecycleProxy.of().onActivityResult(getActivity(), requestCode, resultCode, data);
        TWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        // Tencent results are forwarded only when both QQ and WeChat ids are set and the
        // ELTATOR_ISTENCENT flag is on.
        if (!TextUtils.isEmpty(TwBaseInfo.gQQAppId) && !TextUtils.isEmpty(TwBaseInfo.gWXAppId)) {
            if (TWHttpUtils.getBooleanFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_ISTENCENT")) {
                TencentResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onStart() {
        LogUtil.i("sdk onStart");
        // Start and pause call the lifecycle proxy before TWSDK, whereas stop and destroy call
        // TWSDK first.
        FrameworkLifecycleProxy.of().onStart(getActivity());
        TWSDK.getInstance().onStart();
    }

    public void onPause() {
        LogUtil.i("sdk onPause");
        FrameworkLifecycleProxy.of().onPause(getActivity());
        TWSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onResume() {
        LogUtil.i("sdk onResume");
        TWSDK.getInstance().onResume();
        // The lifecycle proxy's onResume runs only while a user is logged in.
        if (TWSDK.getInstance().getUser() != null) {
            FrameworkLifecycleProxy.of().onResume(getActivity());
        }
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onNewIntent(Intent intent) {
        LogUtil.i("sdk onNewIntent");
        TWSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop() {
        LogUtil.i("sdk onStop");
        TWSDK.getInstance().onStop();
        FrameworkLifecycleProxy.of().onStop(getActivity());
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy() {
        LogUtil.i("sdk onDestroy");
        TWSDK.getInstance().onDestroy();
        FrameworkLifecycleProxy.of().onDestroy(getActivity());
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart() {
        LogUtil.i("sdk onRestart");
        TWSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // initConfig also calls this with request code 1 and three grants, so the proxy, channel
        // and reporter receive a granted result without a real permission request.
        LogUtil.i("sdk onRequestPermissionsResult");
        FrameworkLifecycleProxy.of().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        TWSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("sdk onConfigurationChanged");
        TWSDK.getInstance().onConfigurationChanged(newConfig);
        // Only eltator builds forward configuration changes to the lifecycle proxy.
        if (isEltator()) {
            FrameworkLifecycleProxy.of().onConfigurationChanged(getActivity());
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Unlike most lifecycle methods, this one is not forwarded to the lifecycle proxy.
        LogUtil.i("sdk onSaveInstanceState");
        TWSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("sdk onWindowFocusChanged");
        TWSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * @param code
     * @param result
     */
    public void showErrorAuthResult(int code, String result) {
        // The code and result are embedded in brackets in the text the plugin shows.
        String initFailTips = "亲爱的玩家，您好！登录异常[" + code + ":" + result + "]，请尽快联系客服协助解决。";
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(), initFailTips);
    }


}
