/*
 * Sends the SDK's game-server requests through apiPost and turns each reply into a call on the
 * owning TwConnectSDK, which also supplies the activity. initDomain always lets init continue.
 * Failures of init_before and config go to showInitFailTipsDialog. Every outcome of create_order
 * reaches TwConnectSDK. The remaining requests only log their failures. Trailing apiPost arguments
 * are alternating field names and values.
 */
package com.eltator.game.sdk.connect.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;

import java.math.BigDecimal;

import static com.eltator.gamesdk.net.http.TwHttpUtils.apiPost;

/** Game-server requests of TwConnectSDK; each answer goes to the TwConnectSDK method waiting for it. */
public class ConnectViewModel {

    /**
     * The owner that receives every result; it also supplies the activity used for cached config
     * and the failure dialog.
     */
    private final TwConnectSDK mConnectSDK;

    public ConnectViewModel(TwConnectSDK connectSDK) {
        mConnectSDK = connectSDK;
    }

    /** Init goes on whether or not the API base address is answered. */
    public void initDomain(Activity activity) {
        // Both outcomes call requestDomainSuccess, so a failed domain reply only means later
        // requests keep the current base URL.
        apiPost("domain", new Callback<DomainBean>(DomainBean.class) {
            @Override
            protected void onNext(DomainBean t) {
                // Only a non-empty domain replaces the base URL; null data or an empty string
                // leaves it as it is.
                if (t.data != null && !TextUtils.isEmpty(t.data.domain)) {
                    TwHttpUtils.getInstance().setBaseUrl(t.data.domain);
                }
                mConnectSDK.requestDomainSuccess();
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("initDomain fail ret:" + ret + ", msg:" + msg);
                mConnectSDK.requestDomainSuccess();
            }
        });
    }

    public void requestInitBefore() {
        apiPost("init_before", new Callback<InitBeforeBean>(InitBeforeBean.class) {
            @Override
            protected void onNext(InitBeforeBean t) {
                // Success passes the whole bean on. Failure is flagged true here, while config
                // failures pass false.
                mConnectSDK.requestInitBeforeSuccess(t);
            }

            @Override
            protected void onError(int ret, String msg) {
                initFail(ret, msg, true);
            }
        });
    }

    public void setupChannel(Activity activity) {
        apiPost("channel_control", new Callback<ChannelControlBean>(ChannelControlBean.class) {
            @Override
            protected void onNext(ChannelControlBean t) {
                // A reply without data counts as configured 0; an error leaves the manager's value
                // untouched.
                ChannelControlManager.setChannleConfigured(t.data == null ? 0 : t.data.configured);
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("setupChannel fail ret:" + ret + ", msg:" + msg);
            }
        });
    }

    public void loadConfig() {
        apiPost("config", new Callback<InitBean>(InitBean.class) {
            @Override
            protected void onNext(InitBean t) {
                // A successful reply with no data is still an init failure, reported with ret -1
                // and the stage flag false.
                if (t.getData() == null) {
                    initFail(-1, "配置数据为空", false);
                    return;
                }
                // The whole reply is cached as JSON under INITLOGINDATA before the login types are
                // passed on.
                SPUtils.put(mConnectSDK.getActivity(), "INITLOGINDATA", JsonUtils.toJson(t));
                mConnectSDK.loginTypeResult(t.getData().getLoginPlatform());
            }

            @Override
            protected void onError(int ret, String msg) {
                initFail(ret, msg, false);
            }
        });
    }

    private void initFail(int ret, String msg, boolean isInitBefore) {
        // Passes the stage flag, code and message to the owner, using the owner's current
        // activity.
        mConnectSDK.showInitFailTipsDialog(mConnectSDK.getActivity(), ret, msg, isInitBefore);
    }

    /** Version check: shows the update when the server's version code is newer than the app's. */
    public void initAfterEnv(Activity activity) {
        apiPost("version", new Callback<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            protected void onNext(VersionUpdateBean t) {
                // Shows the update only for a strictly newer code: server 12 against app 11 shows
                // it, 11 against 11 does not. Null data and errors show nothing.
                if (t.getData() != null && t.getData().getVersionCode() > CommonFunctionUtils.getVersionCode(activity)) {
                    SDKPlugin.getInstance().showUpdate(activity, t);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("version fail ret:" + ret + ", msg:" + msg);
            }
        });
    }

    /** Sends the environment: des_data travels in the common parameters. */
    public void onEnvReady(Context context) {
        // Adds no fields of its own; the reply is only logged.
        apiPost("env", new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                LogUtil.i("env report ok");
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("env report fail ret:" + ret + ", msg:" + msg);
            }
        });
    }

    public void showAnnouncement(String uname, String sessionId) {
        showAnnouncementWithUser(uname, sessionId);
    }

    public void showAnnouncementWithUser(String uname, String sessionId) {
        apiPost("announcement", new Callback<AnnouncementBean>(AnnouncementBean.class) {
            @Override
            protected void onNext(AnnouncementBean t) {
                // Only a reply with non-empty content opens the dialog; empty announcements are
                // dropped without a log line.
                if (t.getData() != null && !TextUtils.isEmpty(t.getData().getContent())) {
                    mConnectSDK.showAnnouncementDialog(t);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("announcement fail ret:" + ret + ", msg:" + msg);
            }
        }, "uname", uname, "sessionid", sessionId);
    }

    public void getOrder(Activity activity, String uid, String uname, TWPayParams payParams) {
        // Orders made this way send an empty sdk_uid.
        getOrderByChannel(activity, uid, uname, "", payParams);
    }

    public void getOrderByChannel(Activity activity, String uid, String uname, String sdkUserId, TWPayParams payParams) {
        // The raw reply text lets the limit branch parse the same JSON a second time. price goes
        // through Float.toString, so 0.1f is sent as 0.1 instead of its binary expansion, and
        // toPlainString removes exponents: 1.0E7f becomes 10000000.
        apiPost("create_order", new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originRes, TwHttpRequest request) {
                GetOrderResult order = JsonUtils.fromJson(result, GetOrderResult.class);
                // Text that cannot be parsed becomes failure -1.
                if (order == null) {
                    mConnectSDK.getOrderFail(-1, "数据解析异常");
                } else if (order.getRet() == 0 && order.getData() != null) {
                    mConnectSDK.getOrderSuccess(payParams, order);
                } else if (order.getRet() == 30020001) {
                    // For ret 30020001, the data block is read as AntiOauthContent and passed on
                    // with the reply's URL instead of a failure.
                    mConnectSDK.getOrderLimit(JsonUtils.fromJson(result, OrderLimitResult.class).data, order.getUrl());
                } else {
                    // A ret of 0 without data maps to -1, so getOrderFail never receives 0. Other
                    // codes pass through with the server's message.
                    mConnectSDK.getOrderFail(order.getRet() == 0 ? -1 : order.getRet(), order.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                // Transport errors take the same failure path, with their own code.
                mConnectSDK.getOrderFail(errCode, errorMsg);
            }
        }, "uid", uid, "uname", uname, "sdk_uid", sdkUserId,
                "price", new BigDecimal(Float.toString(payParams.getPrice())).toPlainString(),
                "product_id", payParams.getProductId(), "product_name", payParams.getProductName(),
                "cp_order_id", payParams.getOrderID(), "role_id", payParams.getRoleId(),
                "server_id", payParams.getServerId(), "extension", payParams.getExtension());
    }

    public void submitExtendData(String uid, String uname, TWUserExtraData extraData) {
        // Success and failure are only logged; nothing reaches TwConnectSDK.
        apiPost("role", new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                LogUtil.i("role data ok");
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("role data fail ret:" + ret + ", msg:" + msg);
            }
        }, "uid", uid, "uname", uname, "data_type", String.valueOf(extraData.getDataType()),
                "role_id", extraData.getRoleID(), "role_name", extraData.getRoleName(),
                "server_id", extraData.getServerID(), "server_name", extraData.getServerName());
    }

    /** Reloads the logged-in user (after bind phone, real name, ...) into TWSDK. */
    public void updateLoginInfo(Activity activity, String sessionId) {
        apiPost("user_info", new Callback<GetTokenResult>(GetTokenResult.class) {
            @Override
            protected void onNext(GetTokenResult t) {
                // Only a reply that carries user info replaces the user, and that user is marked
                // successful before it is stored. On error, the stored user stays as it was.
                if (t.getData() != null && t.getData().getUserInfo() != null) {
                    TwUser user = t.getData().getUserInfo();
                    user.setSuc(true);
                    TWSDK.getInstance().setUser(user);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("user_info fail ret:" + ret + ", msg:" + msg);
            }
        }, "sessionid", sessionId);
    }

    /**
     * Reply shape for domain: only data.domain is read, and a null data block is allowed.
     */
    private static class DomainBean extends BaseData {
        private Data data;

        private static class Data {
            private String domain;
        }
    }

    /**
     * Reply shape for channel_control: only data.configured is read.
     */
    private static class ChannelControlBean extends BaseData {
        private Data data;

        private static class Data {
            private int configured;
        }
    }

    /**
     * Reply shape used only for the limit code; its data is the AntiOauthContent passed to
     * getOrderLimit.
     */
    private static class OrderLimitResult extends BaseData {
        private AntiOauthContent data;
    }
}
