/*
 * Central singleton that the game's Application and Activity call into: it reads SDK parameters
 * and manifest metadata, starts the HTTP, logging and reporting layers, and forwards lifecycle
 * events to registered callbacks. Application-level work happens in order: onAppAttachBaseContext
 * loads params and builds the applicationListeners list, then onAppCreate runs those listeners and
 * installs the providers of common request parameters. Login runs from onLoginResult through a
 * server confirmation (tawnanLoginVerify or channelLoginVerify) to onLoginResultSuccess and
 * onAuthResult, which caches the user and notifies listeners. The mIsLogin flag keeps a second
 * login from starting while one is in flight, and the cached TwUser is shared under lock with its
 * copy in SharedPreferences.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hardy.boom.Boom;
import com.hardy.boomextension.BoomAdapter;
import com.hardy.boomextension.SDKParam;
import com.eltator.game.sdk.check.CheckCallback;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.extension.ExtraChangedCallBackAdapter;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.lifecycle.Lifecycle;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.gamesdk.utils.TWEncryptUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class TWSDK implements SDKApi {
    /**
     * Manifest metadata key whose value is a comma-separated list of ApplicationListener class
     * names, read in onAppAttachBaseContext.
     */
    private static final String APP_PROXY_NAME = "ELTATOR_APPLICATION_PROXY_NAME";
    /**
     * Prefix joined to class names that begin with a dot, so ".Foo" resolves to "com.a.b.c.a.Foo"
     * in newApplicationInstance.
     */
    private static final String DEFAULT_PKG_NAME = "com.a.b.c.a";
    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static TWSDK instance;
    /**
     * Filled from ParamsReader in onAppAttachBaseContext, so it is null until that call has run.
     */
    private Bundle metaData;
    /**
     * Set from the authenticated user in onAuthResult; null before the first successful login.
     */
    private String sdkUserID = null;

    private TWSDK() {
    }

    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;

    public TWSDKParams developInfo;
    public Application application;

    /**
     * The Activity passed to init; used for the loading dialog, for order database queries and in
     * onResume.
     */
    private Activity context;
    /**
     * Guards user, so the lazy load in getUser and the write in setUser do not interleave.
     */
    private final Object lock = new Object();
    private TwUser user = null;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * SDK-wide listeners, notified of init results (onResult, onResultByChannel) and of auth
     * results (onAuthResult) in the order they were added.
     */
    private final List<SDKListener> listeners = new ArrayList<SDKListener>();
    private final List<TWActivityCallback> activityCallbacks = new ArrayList<TWActivityCallback>(1);
    /**
     * Rebuilt from manifest metadata in onAppAttachBaseContext; onAppCreate and
     * onAppConfigurationChanged iterate it.
     */
    private final List<ApplicationListener> applicationListeners = new ArrayList<ApplicationListener>(2);

    /**
     * Not synchronized, so it depends on the first call happening on one thread, as it does from
     * Application callbacks.
     */
    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    public TWSDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    /**
     * Null and duplicate listeners, judged by equals, are ignored, so registering the same object
     * twice still yields one callback per event.
     */
    public void setSDKListener(SDKListener listener) {
        if (!this.listeners.contains(listener) && listener != null)
            this.listeners.add(listener);
    }

    @Override
    public void setActivityCallback(TWActivityCallback activityCallback) {
        // Same rule as setSDKListener: no nulls, no duplicates, and callbacks fire in insertion
        // order.
        if (!this.activityCallbacks.contains(activityCallback) && activityCallback != null)
            this.activityCallbacks.add(activityCallback);
    }

    public Application getApplication() {
        // Falls back to the context held by ContextHolder, which onAppCreate initializes; before
        // that call this may still return null.
        if (application == null) {
            application = (Application) ContextHolder.getContext();
        }
        return application;
    }

    /**
     * 获取SDKUserID
     *
     * @return String
     */

    public String getSDKUserID() {
        return sdkUserID;
    }

    /**
     * 获取玩家信息
     *
     * @return 参见 TwUser
     */

    public TwUser getUser() {
        // Loads lazily: on the first call after start or after setUser(null), the user is rebuilt
        // from the "global_user" JSON in SharedPreferences; an absent or empty value leaves it
        // null.
        synchronized (this.lock) {
            if (this.user == null) {
                if (SPUtils.contains(application, "global_user")) {
                    String userJson = String.valueOf(SPUtils.get(application, "global_user", ""));
                    if (!TextUtils.isEmpty(userJson))
                        this.user = new Gson().fromJson(userJson, TwUser.class);
                }
            }
        }
        return this.user;
    }

    /**
     * 设置要缓存的用户信息
     *
     * @param user 参见 TwUser
     */

    public void setUser(TwUser user) {
        // A null user clears both the in-memory copy and the stored JSON; a non-null user is
        // written to both, so getUser sees the same value after a restart.
        if (user == null) {
            synchronized (this.lock) {
                this.user = null;
                SPUtils.remove(application, "global_user");
            }
        } else {
            synchronized (this.lock) {
                this.user = user;
                SPUtils.put(application, "global_user", JsonUtils.toJson(user));
            }
        }
    }

    @Override
    public void onAppCreate(Application application) {
        // Stores the application before the listeners run, because getUser, setUser and the
        // parameter providers read this field.
        this.application = application;
        ContextHolder.init(application);
        LogUtil.init(application);
        // These listeners were built in onAppAttachBaseContext; Android calls attachBaseContext
        // before onCreate, so the list is already filled here.
        for (ApplicationListener applicationListener : applicationListeners) {
            applicationListener.onAppCreate();
        }
        // Installed before loadIPV46 and the log report init, so requests sent from then on carry
        // the common parameters.
        initCommonRequestParamsListener(application);
        loadIPV46();
        FrameworkLifecycleProxy.of().onApp(application);
        LogReportUtils.getDefault().initLogReport(application);
        // Starts Boom with a CheckCallback and an SDKParam built from the constant "1", the game
        // and channel ids read as ints from metadata, the agent and site ids, and the SDK version
        // name.
        Boom.init(application, new BoomAdapter(application, new CheckCallback(), new SDKParam(
                String.valueOf(1),
                String.valueOf(TWHttpUtils.getIntFromMateData(application, "ELTATOR_GAME_ID")),
                CommonFunctionUtils.getAgentId(application),
                CommonFunctionUtils.getSiteId(application),
                String.valueOf(TWHttpUtils.getIntFromMateData(application, "ELTATOR_CHANNELID")),
                TwVersion.getVersionName())));
    }

    /**
     * 设置普通请求参数
     */
    private void initCommonRequestParamsListener(final Context appContext) {
        // Supplies the parameter map added to each request; it captures appContext from
        // onAppCreate and reads TwBaseInfo globals at call time, so values reflect the current
        // session and user.
        TwHttpUtils.getInstance().setOnCommonParamsListener(new TwHttpUtils.OnCommonParamsListener() {
            @Override
            public Map<String, String> getCommonParams(boolean isPostV3) {
                String placeId = CommonFunctionUtils.getSiteId(appContext);
                String agentId = CommonFunctionUtils.getAgentId(appContext);
                String assetsPlaceId = CommonFunctionUtils.getAssetsSiteId(appContext);
                String assetsAgentId = CommonFunctionUtils.getAssetsAgentId(appContext);
                String appID = TwBaseInfo.gAppId;
                long timeStamp = System.currentTimeMillis();
                String packNames = "";
                String agentTypeId = "";
                if (appContext != null) {
                    packNames = appContext.getPackageName();
                    if (FromMateDataUtils.getObjectFromMateData(appContext, "AGENT_TYPE_ID") != null) {
                        agentTypeId = FromMateDataUtils.getObjectFromMateData(appContext, "AGENT_TYPE_ID") + "";
                    }
                }
                // IdentityHashMap compares keys by reference; each key here is a distinct string
                // literal, so every put adds one entry.
                Map<String, String> map = new IdentityHashMap();
                map.put("placeid", placeId);
                map.put("agent_id", agentId);
                map.put("assets_placeid", assetsPlaceId);
                map.put("assets_agent_id", assetsAgentId);
                map.put("time", timeStamp + "");
                map.put("appid", appID);
                map.put("os", "android");
                map.put("mtype", TwBaseInfo.gChannelId);
                if (!TextUtils.isEmpty(agentTypeId)) {
                    map.put("agentTypeID", agentTypeId);
                }
                map.put("json", "1");
                map.put("sdk_version",TwVersion.getVersionName()+"");
                map.put("sdk_version_code",TwVersion.getVersionCode()+"");
                map.put("app_version", CommonFunctionUtils.getVersion(appContext));
                map.put("app_version_code", CommonFunctionUtils.getVersionCode(appContext) + "");
                map.put("package_name", packNames);
                map.put("signature_md5", GetSingInfoUtils.signatureMD5(appContext));
                map.put("signature_sha1", GetSingInfoUtils.signatureSHA1(appContext));
                map.put("signature_sha256", GetSingInfoUtils.signatureSHA256(appContext));
                // request_id is the MD5 of app key, timestamp and a random int from 0 to 65534, so
                // two requests in the same millisecond still usually differ.
                map.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + timeStamp + new Random().nextInt(65535)));
                map.put("trace_id", TwHttpUtils.getInstance().getTraceId());
                // Device, hardware and network fields are added only for V3 POST requests. The
                // hardware block is further limited to the eltator build.
                if (isPostV3) {
                    if (TwConnectSDK.isEltator()) {
                        map.put("mnos", SystemUtil.getNetwordType(appContext) + "");
                        map.put("memory", MobileInfoUtil.getRamTotalMemory());
                        map.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(appContext));
                        map.put("cpu_name", MobileInfoUtil.getCpuHardWare());
                        map.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
                        map.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
                        map.put("disk_size", MobileInfoUtil.getRomTotalMemory());
                        map.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
                        map.put("resolution", MobileInfoUtil.getScreenResolution(appContext));
                        map.put("mac", SafeLibUtil.getMacAddress(appContext));
                    }
                    if (TwBaseInfo.gDes != null) {
                        map.put("des_data", TwBaseInfo.gDes);
                    }
                    map.put("uuid", Util.getDeviceParams(appContext));
                    map.put("oaid", TwBaseInfo.gOAId);
                    map.put("devicebrand", SystemUtil.getDeviceBrand());
                    map.put("model", SystemUtil.getSystemModel());
                    map.put("system_version", SystemUtil.getSystemVersion());
                    map.put("system_version_code", SystemUtil.getSystemVersionCode() + "");
                    map.put("sim_type", "");
                    map.put("ipv4", TwBaseInfo.IPV4);
                    map.put("ipv6", TwBaseInfo.IPV6);
                }
                // sessionid is sent only once a session exists; before login it is empty and the
                // key is left out.
                if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid()))
                    map.put("sessionid", TwBaseInfo.gSessionObj.getSessionid());


                // getUser may load the user from preferences, so user_id and user_name appear
                // after a restart even before a new login.
                if (TWSDK.getInstance().getUser() != null) {
                    map.put("user_id", TWSDK.getInstance().getUser().getUserID() + "");
                    map.put("user_name", TWSDK.getInstance().getUser().getUsername());
                }
                map.put("media_site_id", (String) SPUtils.get(appContext, SPUtils.MEDIA_SITE_ID, ""));
                map.put("media_sdk_version", TwBaseInfo.mediaSdkVersion);
                return map;
            }
        });
        // Provider for the older request format: it uses camelCase keys for several fields, adds a
        // "sign" of MD5(appKey + time), reads TwBaseInfo.gContext instead of the captured context,
        // and ignores isPostV3, so device fields are always sent.
        TwHttpUtils.getInstance().setOnOldCommonParamsListener(new TwHttpUtils.OnCommonParamsListener() {
            @Override
            public Map<String, String> getCommonParams(boolean isPostV3) {
                String appID = TwBaseInfo.gAppId;
                long timeStamp = System.currentTimeMillis();
                Context context = TwBaseInfo.gContext;
                String packNames = "";
                String agentTypeId = "";
                if (context != null) {
                    packNames = context.getPackageName();
                    if (FromMateDataUtils.getObjectFromMateData(context, "AGENT_TYPE_ID") != null) {
                        agentTypeId = FromMateDataUtils.getObjectFromMateData(context, "AGENT_TYPE_ID") + "";
                    }
                }
                // The sign uses the same timestamp that is sent as "time", so the server can
                // recompute it from appKey and time.
                String sign = MD5.getMD5String(TwBaseInfo.gAppKey + timeStamp);
                String placeId = CommonFunctionUtils.getSiteId(context);
                String agentId = CommonFunctionUtils.getAgentId(context);
                String assetsPlaceId = CommonFunctionUtils.getAssetsSiteId(context);
                String assetsAgentId = CommonFunctionUtils.getAssetsAgentId(context);
                Map map = new IdentityHashMap();
                map.put("placeid", placeId);
                map.put("agent_id", agentId);
                map.put("assets_placeid", assetsPlaceId);
                map.put("assets_agent_id", assetsAgentId);
                map.put("sign", sign);
                map.put("time", timeStamp + "");
                map.put("appid", appID);
                map.put("os", "android");
                map.put("mtype", TwBaseInfo.gChannelId);
                if (!TextUtils.isEmpty(agentTypeId)) {
                    map.put("agentTypeID", agentTypeId);
                }
                map.put("uuid", Util.getDeviceParams(context));
                map.put("oaid", TwBaseInfo.gOAId);
                map.put("json", "1");
                map.put("sdkversion", TwVersion.getVersionName()+"");
                map.put("sdkVersionCode", TwVersion.getVersionCode()+"");
                map.put("appVersion", CommonFunctionUtils.getVersion(context));
                map.put("appVersionCode", CommonFunctionUtils.getVersionCode(context) + "");
                map.put("packageName", packNames);
                map.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
                map.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
                map.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
                map.put("devicebrand", SystemUtil.getDeviceBrand());
                map.put("model", SystemUtil.getSystemModel());
                map.put("systemversion", SystemUtil.getSystemVersion());
                map.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + timeStamp + new Random().nextInt(65535)));
                map.put("trace_id", TwHttpUtils.getInstance().getTraceId());
                // Unlike the V3 provider, the hardware block depends only on
                // TwConnectSDK.isEltator(), not on the request type.
                if (TwConnectSDK.isEltator()) {
                    map.put("mnos", SystemUtil.getNetwordType(context) + "");
                    map.put("memory", MobileInfoUtil.getRamTotalMemory());
                    map.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
                    map.put("cpu_name", MobileInfoUtil.getCpuHardWare());
                    map.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
                    map.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
                    map.put("disk_size", MobileInfoUtil.getRomTotalMemory());
                    map.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
                    map.put("resolution", MobileInfoUtil.getScreenResolution(context));
                    map.put("mac", SafeLibUtil.getMacAddress(context));
                }
                if (TwBaseInfo.gDes != null) {
                    map.put("des_data", TwBaseInfo.gDes);
                }
                if (TWSDK.getInstance().getUser() != null) {
                    map.put("user_id", TWSDK.getInstance().getUser().getUserID() + "");
                    map.put("user_name", TWSDK.getInstance().getUser().getUsername());
                }
                map.put("media_site_id", (String) SPUtils.get(context, SPUtils.MEDIA_SITE_ID, ""));
                map.put("media_sdk_version", TwBaseInfo.mediaSdkVersion);
                return map;
            }
        });
    }

    /**
     * Sends two asynchronous requests whose plain-text replies become TwBaseInfo.IPV4 and IPV6,
     * later sent as ipv4 and ipv6 in V3 requests; failures are ignored and the fields keep their
     * prior values.
     */
    private void loadIPV46() {
        TwHttpUtils.getInstance().postV2(false).url("http://ip.sdk.example").setEncrypt(true).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originRes, TwHttpRequest request) {
                if (result.length() < 16) {
                    TwBaseInfo.IPV4 = result;
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {

            }
        });
        TwHttpUtils.getInstance().postV2(false).url("http://ipv6.sdk.example").setEncrypt(true).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originRes, TwHttpRequest request) {
                // Replies of 130 or more characters are dropped for IPv6 in the same way.
                if (result.length() < 130) {
                    TwBaseInfo.IPV6 = result;
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context baseContext) {
        // Cleared first so a repeated attach does not stack listeners created earlier.
        applicationListeners.clear();
        // Params and metadata are read from baseContext because the Application is not yet fully
        // attached at this point.
        this.developInfo = ParamsReader.getInstance().readSDKParams(baseContext);
        this.metaData = ParamsReader.getInstance().readMetaData(baseContext);
        try {
            // The lifecycle observer is loaded by name; if the class is absent or fails to
            // instantiate, the stack trace is printed and startup continues without it.
            Class<?> clz = Class.forName("com.eltator.gamesdk.eventlistener.TwLifecycleListener");
            Lifecycle.registerObservers((FrameworkLifecycleObserver) clz.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String classNames = metaData.getString(APP_PROXY_NAME);
            // For a value such as ".A,,com.x.B" the split gives ".A", "" and "com.x.B"; the empty
            // entry is skipped and ".A" gets DEFAULT_PKG_NAME in front.
            String[] classNameArray = classNames.split(",");
            for (String className : classNameArray) {
                if (!TextUtils.isEmpty(className)) {
                    LogUtil.d("add a new application listener:" + className);
                    ApplicationListener listener = newApplicationInstance(className);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }
        // Listeners receive attachBaseContext in the order they were listed in metadata, before
        // FrameworkLifecycleProxy does.
        for (ApplicationListener applicationListener : applicationListeners) {
            applicationListener.onAppAttachBaseContext(baseContext);
        }
        FrameworkLifecycleProxy.of().attachBaseContext(baseContext);
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // Only applicationListeners are told of the change; FrameworkLifecycleProxy is not called
        // here.
        for (ApplicationListener applicationListener : applicationListeners) {
            applicationListener.onAppConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns null for a blank name or when the class cannot be found or created, and the caller
     * then skips it; the class needs a public no-arg constructor for newInstance to work.
     */
    private ApplicationListener newApplicationInstance(String className) {
        ApplicationListener listener = null;
        if (className != null && className.trim().length() != 0) {
            Class<?> clazz = null;
            String name = className;
            if (className.startsWith("."))
                name = DEFAULT_PKG_NAME + className;
            try {
                clazz = Class.forName(name);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (clazz != null)
                    listener = (ApplicationListener) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return listener;
    }

    /**
     * 同意协议回调
     */
    public void acceptAgree() {
        // Does nothing when no agreement callback is registered with TwConnectSDK.
        if (TwConnectSDK.getInstance().getTwSDKAgreementCallBack() != null) {
            TwConnectSDK.getInstance().getTwSDKAgreementCallBack().onAccept();
        }
    }

    /**
     * Keep init after onAppCreate: it stores the Activity later used for dialogs and order
     * queries, then starts the user and pay plugins.
     */
    public void init(Activity context) {
        this.context = context;
        // Both plugins share one try, so an exception from EltatorUser's init skips EltatorPay's
        // init; the error is only printed.
        try {
            EltatorUser.getInstance().init();
            EltatorPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main Looper's Handler, so the runnable always runs later in the main queue,
     * even when called from the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.post(runnable);
        } else if (this.context != null) {
            this.context.runOnUiThread(runnable);
        }
    }

    @Deprecated
    public Activity getContext() {
        return this.context;
    }

    /**
     * 初始化回调
     */
    public void onResult(int code, String msg) {
        // Passes the init result to every SDKListener unchanged.
        for (SDKListener listener : this.listeners)
            listener.onResult(code, msg);
    }

    public void onResultByChannel(int code, String msg) {
        // developInfo must already be loaded by onAppAttachBaseContext; a missing
        // "isAdvanceInitChannel" key counts as false.
        boolean isAdvanceInitChannel = developInfo.getBoolean("isAdvanceInitChannel", false);
        // With advance channel init on, a success code of 1 is not passed to listeners; it starts
        // OAID init instead, and any other code falls through to the listeners.
        if (code == 1 && isAdvanceInitChannel) {
            TwConnectSDK.getInstance().initOaid();
            return;
        }
        for (SDKListener listener : this.listeners)
            listener.onResult(code, msg);
    }

    /**
     * 渠道登录结果
     */
    public void onLoginResultQudao(String authInfo, boolean isSuc) {
        // Passes an empty channel id, so onLoginResult always falls back to TwBaseInfo.gChannelId
        // here.
        this.onLoginResult(authInfo, "", isSuc);
    }

    /**
     * 登录回传结果
     *
     * @param authInfo 渠道返回的登录结果
     */
    public void onLoginResult(String authInfo, String channelId) {
        // Channel logins that report through this overload are always treated as successful.
        onLoginResult(authInfo, channelId, true);
    }

    /**
     * 登录回传结果
     */
    public void onLoginResult(String authInfo, String channelId, boolean isSuc) {
        try {
            // Re-entry guard: while one login is being confirmed, further calls return at once;
            // every success or failure path clears the flag again.
            if (mIsLogin)
                return;
            mIsLogin = true;
            if (TWConstants.ISUPDATA_ACCOUNT)
                TWConstants.ISUPDATA_ACCOUNT = false;
            // authInfo is URL-decoded for the signed string only. The non-eltator branch parses the
            // raw authInfo as JSON.
            String decodedInfo = URLDecoder.decode(authInfo, "utf-8");
            String chId;
            // An empty or null channelId falls back to the global channel id, which both the
            // signed string and the verify call then use.
            if (TextUtils.isEmpty(channelId)) {
                chId = TwBaseInfo.gChannelId;
            } else {
                chId = channelId;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("appID=").append("" + TwBaseInfo.gAppId)
                    .append("channelID=").append(chId)
                    .append("extension=").append(decodedInfo)
                    .append(TwBaseInfo.gAppKey);
            TWEncryptUtils.md5(sb.toString()).toLowerCase();
            // The loading dialog stays up until onLoginResultSuccess, onAuthResult or a failure
            // path cancels it.
            TwLoadingDialog.showDialogForLoading(getContext());

            // Platform logins are confirmed with the session's stored uname and sessionid; other
            // channels are confirmed with openid and access_token taken from authInfo.
            if (TwConnectSDK.isEltator() || TwConnectSDK.getInstance().isEltatorLoginPlatform()) {
                tawnanLoginVerify(chId, isSuc);
            } else {
                // Missing "openid" or "access_token" keys become empty strings, not an error. A
                // non-JSON authInfo throws, which the catch below reports as a failed login.
                JSONObject object = new JSONObject(authInfo);
                String openId = object.optString("openid");
                String accessToken = object.optString("access_token");
                channelLoginVerify(openId, accessToken, authInfo, chId, isSuc);
            }
        } catch (Throwable e) {
            // Any throwable, including a bad URL encoding in authInfo, clears the guard and the
            // dialog and reports error code 1 with the exception text.
            e.printStackTrace();
            mIsLogin = false;
            TwLoadingDialog.cancelDialogForLoading();
            if (loginForResultListern != null) {
                loginForResultListern.onError(1, e.toString());
            }
        }
    }

    /**
     * 团玩直登二次上报检测
     */
    public void tawnanLoginVerify(final String channelId, final boolean isSuc) {
        // Confirms the session held in TwBaseInfo.gSessionObj with the server; success and failure
        // then follow the same paths as channelLoginVerify.
        AccessRepository.provide().loginConfirm(TwBaseInfo.gSessionObj.getUname(),
                TwBaseInfo.gSessionObj.getSessionid(), new Contract.OnLoginConfirmCallback() {

                    @Override
                    public void onLoginSuccess(GetTokenResult tpp) {
                        onLoginResultSuccess(tpp, channelId, isSuc);
                    }

                    @Override
                    public void onLoginFail(int errCode, String errorMsg, String requestId, String traceId) {
                        // Clears the guard and dialog first so the player can retry, then shows
                        // the error, reports it and notifies the result listener.
                        mIsLogin = false;
                        TwLoadingDialog.cancelDialogForLoading();
                        TwConnectSDK.getInstance().showErrorAuthResult(errCode, errorMsg);
                        // 上报错误信息
                        LogReportUtils.getDefault().onLoginErrorReport(1, errCode, errorMsg,
                                requestId, traceId);
                        if (loginForResultListern != null) {
                            loginForResultListern.onError(errCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * 登录结果二次验证
     */
    public void channelLoginVerify(String openId, String accessToken, final String userInfo, final String channelId, final boolean isSuc) {
        // Sends the channel's openid, token and raw authInfo to the server for confirmation.
        AccessRepository.provide().loginChannelConfirm(openId, accessToken, userInfo,
                new Contract.OnLoginConfirmCallback() {

                    @Override
                    public void onLoginSuccess(GetTokenResult tpp) {
                        // Copies the confirmed user id, name and session id into a LoginInfoBean
                        // and stores it in the global session before the common success path runs,
                        // so later requests carry the new sessionid.
                        LoginInfoBean info = new LoginInfoBean();
                        LoginInfoBean.Data data = new LoginInfoBean.Data();
                        data.setUid(tpp.getData().getUserInfo().getUserID());
                        data.setUname(tpp.getData().getUserInfo().getUsername());
                        info.setData(data);
                        info.setSessionId(tpp.getSessionId());
                        TwBaseInfo.gSessionObj.setInfoBean(TwConnectSDK.getInstance().getActivity(), info);
                        onLoginResultSuccess(tpp, channelId, isSuc);
                    }

                    @Override
                    public void onLoginFail(int errCode, String errorMsg, String requestId, String traceId) {
                        // Same cleanup as the platform failure path: clear the guard and dialog,
                        // show the error, report it, then notify the listener.
                        mIsLogin = false;
                        TwLoadingDialog.cancelDialogForLoading();
                        TwConnectSDK.getInstance().showErrorAuthResult(errCode, errorMsg);
                        // 上报错误信息
                        LogReportUtils.getDefault().onLoginErrorReport(1, errCode, errorMsg,
                                requestId, traceId);
                        if (loginForResultListern != null) {
                            loginForResultListern.onError(errCode, errorMsg);
                        }
                    }
                });
    }

    public void onLoginResultSuccess(GetTokenResult tpp, String channelId, boolean isSuc) {
        // The guard is cleared before validation, so a rejected result below still allows a new
        // login attempt.
        mIsLogin = false;
        TwLoadingDialog.cancelDialogForLoading();
        // A confirmed response counts as a failure when the token is empty or the user id is 0; in
        // that case no listener gets onAuthResult and no float view or permission request follows.
        if ((TextUtils.isEmpty(tpp.getData().getUserInfo().getToken())) || (tpp.getData().getUserInfo().getUserID() == 0)) {
            TwConnectSDK.getInstance().showErrorAuthResult(1, "token或用户ID为空");
            // 上报错误信息
            if (loginForResultListern != null) {
                loginForResultListern.onError(1, "token或用户ID为空");
            }
            LogReportUtils.getDefault().onLoginErrorReport(1, 1, "uid或token为空",
                    "", "");
            return;
        }
        // The result listener hears of success before onAuthResult caches the user and notifies
        // SDKListeners.
        if (loginForResultListern != null) {
            loginForResultListern.onSucceed(tpp);
        }
        onAuthResult(tpp.getData().getUserInfo(), channelId, isSuc);

        // && binds tighter than ||, so ChannelControlManager.isEltator() alone is enough to enter
        // this block, whatever the other three conditions are.
        if (tpp.getData() != null && TwBaseInfo.gChannelId != null && TwConnectSDK.isEltator() || ChannelControlManager.isEltator()) {
            // If the register-success dialog exists but is visible, the login and retention
            // reports are skipped for this login; if it is absent or hidden they are sent.
            DialogFragment registerSuccessDialog = (DialogFragment) TwConnectSDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("twRegisterSuccessDialog");
            if (registerSuccessDialog != null) {
                //判断是否显示
                if (!registerSuccessDialog.isVisible()) {
                    //登录上报
                    LogReportUtils.getDefault().onLoginResult(tpp.getData().getUserInfo().getUsername(), tpp.getData().getUserInfo().getUserID() + "");
                    //留存上报
                    LogReportUtils.getDefault().onRetainedReport(tpp.getData().getUserInfo().getUsername(), tpp.getData().getUserInfo().getUserID() + "");
                }
            } else {
                //登录上报
                LogReportUtils.getDefault().onLoginResult(tpp.getData().getUserInfo().getUsername(), tpp.getData().getUserInfo().getUserID() + "");
                //留存上报
                LogReportUtils.getDefault().onRetainedReport(tpp.getData().getUserInfo().getUsername(), tpp.getData().getUserInfo().getUserID() + "");
            }
            // The float view is set up only when the condition above holds; the permission request
            // below runs for every valid login.
            SDKPlugin.getInstance().initFloatView(TwConnectSDK.getInstance().getActivity());
        }
        SDKPlugin.getInstance().applyPermission(TwConnectSDK.getInstance().getActivity(), TwConnectSDK.getInstance().getInitBeforeBean());
        LogUtil.e("二次认证成功");
    }

    public void onWXQQLoginResult(String authInfo, String chl) {
        // TwBaseInfo.gContext is cast to Activity, so this must be called while it holds an
        // Activity; the message comes from a string resource looked up by name.
        TwLoadingDialog.showDialogForLoading((Activity) TwBaseInfo.gContext
                , TwBaseInfo.gContext.getString(TwUtils.addRInfo("string", "eltator_serverentering")), true);
        // Goes through the two-argument overload, so the login counts as successful and chl picks
        // the channel.
        this.onLoginResult(authInfo, chl);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each activity event below is handed to every registered TWActivityCallback in the order
        // they were added.
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onBackPressed();
            }
        }
    }


    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart() {
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onStart();
            }
        }
    }

    public void onPause() {
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onPause();
            }
        }
    }

    public void onResume() {
        // Resumes through SafeLibUtil with the stored Activity before the callbacks see onResume.
        SafeLibUtil.resumeCocos2dx(getContext());
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onResume();
            }
        }
    }


    public void onNewIntent(Intent intent) {
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (this.activityCallbacks != null) {
            for (TWActivityCallback activityCallback : this.activityCallbacks) {
                activityCallback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (TWActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (TWActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (TWActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (TWActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onRestart();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (TWActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * 扩展信息返回回调
     */
    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter cocosExtraChangedCallBackAdapter) {
        // Keeps one adapter; a later call replaces the earlier one.
        this.extraChangedCallBackAdapter = cocosExtraChangedCallBackAdapter;
    }

    public void extraChanged(int code, String key, Bundle bundle) {
        // Events are dropped when no adapter has been set.
        if (this.extraChangedCallBackAdapter != null)
            this.extraChangedCallBackAdapter.onExtraChanged(code, key, bundle);
    }

    /**
     * Set at the start of onLoginResult and cleared on every exit path: exception, verify failure,
     * or onLoginResultSuccess.
     */
    private boolean mIsLogin;

    /**
     * Caches the authenticated user, restarts pending order checks, then informs the token
     * callback and every SDKListener; a null user skips the caching and order steps but still
     * notifies with success false.
     */
    private void onAuthResult(TwUser user, String channelId, boolean isSuc) {
        TwLoadingDialog.cancelDialogForLoading();
        if (user != null) {
            this.sdkUserID = user.getSdkUserID();
            // Assigns the field directly, outside the lock, so this user is not written to the
            // "global_user" preference here.
            this.user = user;
            this.user.setSuc(true);
            // Only the first order whose payment failed is queried again; its task id is the hash
            // of the order id, and the query runs after 5000 ms.
            Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(context);
            if (order != null) {
                LogUtil.e("有支付订单,发起查询");
                TwConnectSDK.getInstance().getTwWorker().queryOrderDelayed(order.getOrderId().hashCode(), order.getPayParams(), 5000L);
            }
            TwConnectSDK.getInstance().getTwWorker().checkFailOrders();
        }
        TwConnectSDK.getInstance().startAnnouncementDia();
        if (getToketResultCallBack != null) {
            // The token callback receives true only when a user object was returned.
            getToketResultCallBack.onTokenResult(user != null);
        }

        for (SDKListener listener : listeners) {
            listener.onAuthResult(user, isSuc);
        }
    }

    /**
     * Single callback told whether onAuthResult received a user; set through
     * setGetToketResultCallBack.
     */
    private TokenResultCallBack getToketResultCallBack;

    public void setGetToketResultCallBack(TokenResultCallBack getToketResultCallBack) {
        this.getToketResultCallBack = getToketResultCallBack;
    }

    public interface TokenResultCallBack {
        void onTokenResult(boolean success);
    }

    /**
     * Receives the raw confirmed result or an error code from each login path; null means no one
     * is told.
     */
    private LoginForResultListern loginForResultListern;

    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        this.loginForResultListern = loginForResultListern;
    }


    /**
     * 本地添加媒体上报失败的订单到数据库
     */
    public void addMediaReportOrderInfoToDBForFail(TWPayParams payParams) {
        LogUtil.e("添加一个媒体失败订单");
        // Looks up existing rows for the order id with report-fail flag 1, so the same order id is
        // stored only once however often this is called.
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(TwConnectSDK.getInstance().getActivity(), payParams.getOrderID(), 1);
        if (order == null) {
            order = new Order();
            order.setOrderId(payParams.getOrderID());
            order.setIsReportFail(1);
            order.setPayParams(JsonUtils.toJson(payParams));
            OrderDbUtils.getDefault().saveOrderInfo(TwConnectSDK.getInstance().getActivity(), order);
            LogUtil.e("添加一个媒体失败订单,  添加成功");
        }
        // Runs on every call, even when the order was already stored, so failed orders are checked
        // again each time.
        TwConnectSDK.getInstance().getTwWorker().checkFailOrders();
    }

    /**
     * 删除媒体上报失败的订单
     */
    public void removeMediaReportOrderInfoToDB(String orderId) {
        LogUtil.e("删除一个媒体失败订单");
        // Deletes only when a flagged row exists; the lookup uses the Activity while the delete
        // uses the Application context.
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(TwConnectSDK.getInstance().getActivity(), orderId, 1);
        if (order != null) {
            OrderDbUtils.getDefault().delOrderInfo(TWSDK.getInstance().application, orderId, 1);
        }
        // Re-runs the failed-order check after the removal so the worker sees the current table.
        TwConnectSDK.getInstance().getTwWorker().checkFailOrders();
    }

}
