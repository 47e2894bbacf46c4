/*
 * Reports a game's install, registration, next-day retention and successful payments to the
 * GDTAction ad SDK. For each event it first posts to a fixed HTTP endpoint through postEltaTor,
 * and the matching GDTAction.logAction call happens inside the callback once the server answers.
 * initLogReport must run first because it stores the context, and onCreateReport then sets adAppId
 * and isGdtSet through initGDT. uname is saved by the login and retention hooks and then sent with
 * each of the four payment posts.
 */
package com.eltator.logreport.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides AbstractReporter hooks. Of the overrides, only onResumeReport and onLoginResult call
 * super.
 */
public final class MediaChannel extends AbstractReporter {

    /**
     * Sent as ad_id by both postEltaTor overloads.
     */
    private final String AD_ID_VALUE = "1";
    /**
     * Stays null until onLoginResult or onRetainedReport runs with isGdtSet true, so a payment
     * before that posts uname as null.
     */
    private String uname;
    /**
     * Used both as the SPUtils key and as the value stored under it. Any non-empty stored value
     * means the install post already succeeded.
     */
    private final String INSTALL_ACTION = "install";
    private final String REGISTER_ACTION = "game_reg";
    private final String RETAINED_ACTION = "retained";
    /**
     * These four action names are used only by onPayReport, and each picks a GDT event:
     * gdtRegPayNums gives ADD_TO_CART, getRegPayMon gives PURCHASE, getRegPayDay gives
     * COMPLETE_ORDER and getRegPayNumsDay gives APPLY.
     */
    private final String GDTREPAYNUMS_ACTION = "gdtRegPayNums";
    private final String GDTREGPAYMON_ACTION = "getRegPayMon";
    private final String GDTREGPAYDY_ACTION = "getRegPayDay";
    private final String GDTREPAYNUMSDAY_ACTION = "getRegPayNumsDay";

    /**
     * Holds a lookup key briefly inside initGDT and is then replaced by the looked-up SDK
     * parameter. It is sent as ad_appid in every post.
     */
    String adAppId;
    private Context context;
    /**
     * Once set to true it is never set back to false.
     */
    private boolean isGdtSet = false;

    @Override
    public void initLogReport(Context mContext) {
        // initGDT, onResumeReport and the device-id lookup all read this field, so initLogReport
        // has to run before any of them.
        context = mContext;
        // Reads the channel written into the APK by VasDolly. A null result leaves any previously
        // stored MEDIA_SITE_ID unchanged.
        String gdtChannel = ChannelReaderUtil.getChannel(mContext);
        if (gdtChannel != null) {
            SPUtils.put(mContext, SPUtils.MEDIA_SITE_ID, gdtChannel);
        }
        // Writes a static field on TwBaseInfo, so every reader in the process sees this version
        // string.
        TwBaseInfo.mediaSdkVersion = "1.8.6";
        Log.e("mediareport", "gdtChannel: " + gdtChannel);
    }

    private void initGDT() {
        // Both literals are only keys into the SDK parameters, and the getString results below
        // overwrite them.
        adAppId = "R0RUX1NFUl9BQ1RJT05fU0VUX0lE";
        String appKey = "R0LUJ7LNUO7IUMKPAROnZ6ZE";
        adAppId = TWSDK.getInstance().getSDKParams().getString(adAppId);
        appKey = TWSDK.getInstance().getSDKParams().getString(appKey);

        Log.e("mediareport", "a = " + adAppId);
        // adAppId must be non-empty and neither it nor appKey may equal "1000" or the text "null".
        // For example, a configured adAppId of "1000" leaves isGdtSet false, so GDTAction.init is
        // skipped.
        if (!TextUtils.isEmpty(adAppId) && !adAppId.equals("1000") && !appKey.equals("1000") && !adAppId.equals("null") && !appKey.equals("null")) {
            isGdtSet = true;
        }

        if (isGdtSet) {
            // The site id from CommonFunctionUtils is passed to GDTAction.init, separately from
            // the channel that initLogReport stored.
            String siteId = CommonFunctionUtils.getSiteId(context);
            GDTAction.init(context, adAppId, appKey, siteId);
            Log.e("mediareport", "GDTReporter : initLogReport");
        }

        // The private controller is registered even when the configuration checks failed and
        // GDTAction.init was not called.
        GDTAction.setPrivateController(new PrivateController() {
            @Override
            public boolean isCanUsePhoneState() {
                // Lets GDT ask getDevImei for phone-state data.
                return true;
            }

            @Override
            public String getDevImei() {
                try {
                    // Checks READ_PHONE_STATE for this process's pid and uid. The method returns
                    // null when the permission is not granted, when there is no telephony service,
                    // or when any exception is thrown.
                    if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager != null) {
                            return telephonyManager.getDeviceId();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        });
    }

    @Override
    public void onResumeReport() {
        super.onResumeReport();
        // On Android M and later, START_APP is logged only if the app targets below Q and
        // READ_PHONE_STATE is granted. For example, a target SDK of 29 logs nothing here. Before M
        // it is logged unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                GDTAction.logAction("START_APP");
            }
        } else {
            GDTAction.logAction("START_APP");
        }
    }

    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        // isGdtSet starts false and is only set here. Login, retention and pay reports do
        // nothing until onCreateReport has run. onResumeReport still logs START_APP regardless of
        // the flag.
        initGDT();
        if (isGdtSet) {
            // The default "" means "never installed". SPUtils.get returns Object, so the value is
            // cast.
            String installed = (String) SPUtils.get(context, INSTALL_ACTION, "");
            if (null != installed && !installed.equals("")) {
                Log.i("mediareport", "GDTReporter: TW媒体 启动日记");
                GDTAction.logAction("START_APP");
            } else {
                // The device parameters go out as the ext field of the install post.
                String container = Util.getDeviceParams(context);
                postEltaTor(INSTALL_ACTION, container, new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        // The installed marker is saved only on success, so a failed post is
                        // retried on the next onCreateReport.
                        SPUtils.put(context, INSTALL_ACTION, INSTALL_ACTION);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // audience_type 0 is attached only to this first activation event.
                            // Later launches log START_APP with no parameters.
                            jsonObject.put("audience_type", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GDTAction.logAction("START_APP", jsonObject);
                        Log.i("mediareport", "GDTReporter: GDT INSTALL_ACTION 激活上报日记 : " + jsonObject.toString() + ", msg" + t.getMsg());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // On failure START_APP is still logged without parameters, and nothing is
                        // saved, so the install post is attempted again next time.
                        GDTAction.logAction("START_APP");
                        Log.i("mediareport", "GDTReporter: TW媒体 激活 不上报: " + msg);
                    }
                });
            }
        }
    }

    @Override
    public void onLoginResult(String uname, String userid) {
        super.onLoginResult(uname, userid);
        if (isGdtSet) {
            Log.i("mediareport", "GDTReporter: onRegisterReport");

            Long registerTime = 0L;
            try {
                // Formats the current time as the 14 digits yyyyMMddHHmmss, which fit in a Long.
                // If parsing fails, registerTime stays 0.
                DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date();
                String str = df.format(date);
                registerTime = Long.valueOf(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.uname = uname;
            Log.i("mediareport", "GDTReporter: onRegisterReport time " + registerTime + ", uname: " + uname + ",userID: " + userid);
            // An effectively final copy so the anonymous callback can capture it.
            Long finalRegisterTime = registerTime;
            postEltaTor(REGISTER_ACTION, uname, new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData t) {
                    JSONObject jsonParam = new JSONObject();

                    // When the timestamp is 0, REGISTER is logged with an empty JSON object, with
                    // no time, uname or userID.
                    if (finalRegisterTime != 0) {
                        try {
                            jsonParam.put("registeration_time", finalRegisterTime);
                            // uname and userid here are the method parameters, not the field.
                            jsonParam.put("uname", uname);
                            jsonParam.put("userID", userid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    GDTAction.logAction("REGISTER", jsonParam);
                    String json = jsonParam.toString();
                    Log.i("mediareport", "GDTReporter: GDT REGISTER 注册成功 日记 : " + json + ", msg:" + t.getMsg());
                }

                @Override
                protected void onError(int ret, String msg) {
                    Log.i("mediareport", "GDTReporter: TW媒体 注册 不上报: " + msg);
                }
            });
        }
    }

    @Override
    public void onRetainedReport(String uname, String userid) {
        if (isGdtSet) {
            this.uname = uname;
            Log.i("mediareport", "GDTReporter: TW媒体 次留 uname : " + uname);
            // The retention post sends uname as ext.
            postEltaTor(RETAINED_ACTION, uname, new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData t) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // length_of_stay 1 marks this START_APP as a next-day retention event
                        // rather than a launch.
                        jsonObject.put("length_of_stay", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("START_APP", jsonObject);
                    String json = jsonObject.toString();
                    Log.i("mediareport", "GDTReporter: GDT START_APP 留存上报日记 : " + json + ", msg:" + t.getMsg());
                }

                @Override
                protected void onError(int ret, String msg) {
                    Log.i("mediareport", "GDTReporter: TW媒体 次留 不上报 : " + msg);
                }
            });
        }
    }

    @Override
    public void onPayReport(TWPayParams mPayParams, String channel, boolean is_success) {
        // A failed payment produces no posts and no GDT events.
        if (is_success) {
            if (isGdtSet) {
                Log.i("mediareport", "GDTReporter onPayReport TW媒体 ========== 金额：" + mPayParams.getPrice());
                // ext is the order ID and money is the client-side price. The response type TWGDT
                // may carry a money value that replaces that price.
                postEltaTor(GDTREGPAYMON_ACTION, mPayParams.getOrderID(), uname, mPayParams.getPrice(), new Callback<TWGDT>(TWGDT.class) {
                    @Override
                    protected void onNext(TWGDT t) {
                        float price = mPayParams.getPrice();
                        TWGDT.Data data = t.getData();
                        if (null != data && !TextUtils.isEmpty(data.getMoney())) {
                            try {
                                // A money string that cannot be parsed keeps the local price.
                                price = Float.valueOf(data.getMoney());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("orderID", mPayParams.getOrderID());
                            jsonObject.put("name", mPayParams.getProductName());
                            // Converted to an int by multiplying by 100 and truncating toward
                            // zero. For example, a price of 6.0 gives 600.
                            jsonObject.put("value", (int) (price * 100));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GDTAction.logAction("PURCHASE", jsonObject);
                        String json = jsonObject.toString();
                        Log.i("mediareport", "GDTReporter GDT 购买 PURCHASE 上报日记 : " + json + ", msg :" + t.getMsg());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Log.i("mediareport", "GDTReporter TW媒体 购买 PURCHASE 结果 不上报: " + msg);
                    }

                    // Of the four payment callbacks, only this one overrides onErrorData. Unless
                    // ret is -1, it sends the failure details to SystemService with code 101, and
                    // the message names both the monthly and daily actions.
                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters) {
                        super.onErrorData(ret, msg, url, mParameters);
                        if (ret != -1) {
                            SystemService.getInstance().upInfoToServer(101, "LogReportSDK " + GDTREGPAYMON_ACTION + " " + GDTREGPAYDY_ACTION + "上报onError：" + " ret:" + ret + ", msg: " + msg + ", url: " + url + ", mParameters: " + mParameters);
                        }
                    }
                });

                postEltaTor(GDTREGPAYDY_ACTION, mPayParams.getOrderID(), uname, mPayParams.getPrice(), new Callback<TWGDT>(TWGDT.class) {
                    @Override
                    protected void onNext(TWGDT t) {
                        // As in the PURCHASE path, the server's money takes precedence over
                        // the local price.
                        float price = mPayParams.getPrice();
                        TWGDT.Data data = t.getData();
                        if (null != data && !TextUtils.isEmpty(data.getMoney())) {
                            try {
                                price = Float.valueOf(data.getMoney());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("orderID", mPayParams.getOrderID());
                            jsonObject.put("name", mPayParams.getProductName());
                            jsonObject.put("value", (int) (price * 100));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GDTAction.logAction("COMPLETE_ORDER", jsonObject);
                        String json = jsonObject.toString();
                        Log.i("mediareport", "GDTReporter GDT 下单 COMPLETE_ORDER 上报日记 : " + json + ", msg :" + t.getMsg());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Log.i("mediareport", "GDTReporter TW媒体 下单 COMPLETE_ORDER 结果 不上报 : " + msg);
                    }
                });
                // These count events always send value 1 per order, so the response body is only
                // used for its message.
                postEltaTor(GDTREPAYNUMS_ACTION, mPayParams.getOrderID(), uname, mPayParams.getPrice(), new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("orderID", mPayParams.getOrderID());
                            jsonObject.put("name", mPayParams.getProductName());
                            jsonObject.put("value", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GDTAction.logAction("ADD_TO_CART", jsonObject);
                        String json = jsonObject.toString();
                        Log.i("mediareport", "GDTReporter GDT 购物车 ADD_TO_CART 上报日记 : " + json + ", msg :" + t.getMsg());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Log.i("mediareport", "GDTReporter TW媒体购物车 ADD_TO_CART 不上报: " + msg);
                    }
                });
                postEltaTor(GDTREPAYNUMSDAY_ACTION, mPayParams.getOrderID(), uname, mPayParams.getPrice(), new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // APPLY carries only value 1, with no order ID or product name.
                            jsonObject.put("value", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GDTAction.logAction("APPLY", jsonObject);
                        Log.i("mediareport", "GDTReporter GDT 申请 Apply 上报日记 : " + jsonObject.toString() + ", msg :" + t.getMsg());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Log.i("mediareport", "GDTReporter TW媒体 申请 Apply  不上报: " + msg);
                    }

                });
            }
        }

    }

    /**
     * The payment overload adds uname and money. money is turned into text by string
     * concatenation, so 6.0f is sent as "6.0".
     */
    private void postEltaTor(String action, String ext, String uname, float money, CommomCallBack mCommomcallback) {
        TwHttpUtils.getInstance().post().url("https://gdtapi.example/api/sdk_up_data.php")
                .addDo(action)
                .addParams("ad_id", AD_ID_VALUE)
                .addParams("ad_appid", adAppId)
                .addParams("ext", ext)
                .addParams("uname", uname)
                .addParams("money", "" + money)
                .build().execute(mCommomcallback);
    }

    /**
     * The overload used by install, registration and retention. It sends no uname or money
     * parameters.
     */
    private void postEltaTor(String action, String ext, CommomCallBack mCommomcallback) {
        TwHttpUtils.getInstance().post().url("https://gdtapi.example/api/sdk_up_data.php")
                .addDo(action)
                .addParams("ad_id", AD_ID_VALUE)
                .addParams("ad_appid", adAppId)
                .addParams("ext", ext)
                .build().execute(mCommomcallback);
    }

    /**
     * Response shape for the two money-bearing payment posts. data can be null, so callers check
     * getData before reading money.
     */
    public class TWGDT extends BaseData {
        private Data data;


        public Data getData() {
            return data;
        }

        public class Data {
            /**
             * The money amount is kept as a string, and callers parse it with Float.valueOf.
             */
            private String money;

            public String getMoney() {
                return money;
            }


        }

        @Override
        public String toString() {
            // Prints 0 for money when data is null instead of calling getMoney.
            return "{" +
                    " ret: " + getRet() + ", money: " + (null == data ? 0 : data.getMoney()) +
                    ", msg: " + getMsg() + '}';
        }
    }
}
