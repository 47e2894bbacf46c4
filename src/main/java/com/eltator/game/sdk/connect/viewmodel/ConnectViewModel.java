package com.eltator.game.sdk.connect.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.data.source.order.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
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

/**
 * Requests of the connect layer. Each method asks the game server and calls back the TwConnectSDK
 * method that waits for the answer; dialogs use TwConnectSDK's current Activity.
 */
public class ConnectViewModel {

    private final TwConnectSDK mConnectSDK;

    public ConnectViewModel(TwConnectSDK connectSDK) {
        this.mConnectSDK = connectSDK;
    }

    private static TwHttpRequest.Builder request(String action) {
        return TwHttpUtils.getInstance().postV2(true).url(TwHttpUtils.getInstance().getApiUrl()).addDo(action);
    }

    /**
     * Asks the API base address. On failure the configured base stays; init goes on either way.
     */
    public void initDomain(Activity activity) {
        request("domain").build().execute(new Callback<DomainBean>(DomainBean.class) {
            @Override
            protected void onNext(DomainBean t) {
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
        request("init_before").build().execute(new Callback<InitBeforeBean>(InitBeforeBean.class) {
            @Override
            protected void onNext(InitBeforeBean t) {
                mConnectSDK.requestInitBeforeSuccess(t);
            }

            @Override
            protected void onError(int ret, String msg) {
                mConnectSDK.showInitFailTipsDialog(mConnectSDK.getActivity(), ret, msg, true);
            }
        });
    }

    public void setupChannel(Activity activity) {
        request("channel_control").build().execute(new Callback<ChannelControlBean>(ChannelControlBean.class) {
            @Override
            protected void onNext(ChannelControlBean t) {
                ChannelControlManager.setChannleConfigured(t.data == null ? 0 : t.data.configured);
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("setupChannel fail ret:" + ret + ", msg:" + msg);
            }
        });
    }

    public void loadConfig() {
        request("config").build().execute(new Callback<InitBean>(InitBean.class) {
            @Override
            protected void onNext(InitBean t) {
                if (t.getData() == null) {
                    onError(-1, "配置数据为空");
                    return;
                }
                SPUtils.put(mConnectSDK.getActivity(), "INITLOGINDATA", JsonUtils.toJson(t));
                mConnectSDK.loginTypeResult(t.getData().getLoginPlatform());
            }

            @Override
            protected void onError(int ret, String msg) {
                mConnectSDK.showInitFailTipsDialog(mConnectSDK.getActivity(), ret, msg, false);
            }
        });
    }

    /**
     * Version check: shows the update when the server has a newer version code than the app.
     */
    public void initAfterEnv(final Activity activity) {
        request("version").build().execute(new Callback<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            protected void onNext(VersionUpdateBean t) {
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

    /**
     * Sends the environment (des_data travels in the common parameters).
     */
    public void onEnvReady(Context context) {
        request("env").build().execute(new Callback<BaseData>(BaseData.class) {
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
        requestAnnouncement(uname, sessionId);
    }

    public void showAnnouncementWithUser(String uname, String sessionId) {
        requestAnnouncement(uname, sessionId);
    }

    private void requestAnnouncement(String uname, String sessionId) {
        request("announcement")
                .addParams("uname", uname)
                .addParams("sessionid", sessionId)
                .build().execute(new Callback<AnnouncementBean>(AnnouncementBean.class) {
                    @Override
                    protected void onNext(AnnouncementBean t) {
                        if (t.getData() != null && !TextUtils.isEmpty(t.getData().getContent())) {
                            mConnectSDK.showAnnouncementDialog(t);
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        LogUtil.e("announcement fail ret:" + ret + ", msg:" + msg);
                    }
                });
    }

    public void getOrder(Activity activity, String uid, String uname, TWPayParams payParams) {
        createOrder(uid, uname, "", payParams);
    }

    public void getOrderByChannel(Activity activity, String uid, String uname, String sdkUserId, TWPayParams payParams) {
        createOrder(uid, uname, sdkUserId, payParams);
    }

    private void createOrder(String uid, String uname, String sdkUid, final TWPayParams payParams) {
        OrderRepository.provide().createOrder(uid, uname, sdkUid, payParams, new Contract.OnCreateOrderCallback() {
            @Override
            public void onOrderSuccess(GetOrderResult result) {
                mConnectSDK.getOrderSuccess(payParams, result);
            }

            @Override
            public void onOrderLimit(AntiOauthContent content, String url) {
                mConnectSDK.getOrderLimit(content, url);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                mConnectSDK.getOrderFail(code, msg);
            }
        });
    }

    public void submitExtendData(String uid, String uname, TWUserExtraData extraData) {
        request("role")
                .addParams("uid", uid)
                .addParams("uname", uname)
                .addParams("data_type", String.valueOf(extraData.getDataType()))
                .addParams("role_id", extraData.getRoleID())
                .addParams("role_name", extraData.getRoleName())
                .addParams("server_id", extraData.getServerID())
                .addParams("server_name", extraData.getServerName())
                .build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        LogUtil.i("role data sent");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        LogUtil.e("role data fail ret:" + ret + ", msg:" + msg);
                    }
                });
    }

    /**
     * Reloads the logged-in user (after bind phone, real name, ...) and stores it in TWSDK.
     */
    public void updateLoginInfo(Activity activity, String sessionId) {
        request("user_info")
                .addParams("sessionid", sessionId)
                .build().execute(new Callback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    protected void onNext(GetTokenResult t) {
                        if (t.getData() == null || t.getData().getUserInfo() == null) {
                            return;
                        }
                        TwUser user = t.getData().getUserInfo();
                        user.setSuc(true);
                        TWSDK.getInstance().setUser(user);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        LogUtil.e("user_info fail ret:" + ret + ", msg:" + msg);
                    }
                });
    }

    /** domain reply: data {domain}. */
    private static class DomainBean extends BaseData {
        private Data data;

        private static class Data {
            private String domain;
        }
    }

    /** channel_control reply: data {configured}. */
    private static class ChannelControlBean extends BaseData {
        private Data data;

        private static class Data {
            private int configured;
        }
    }
}
