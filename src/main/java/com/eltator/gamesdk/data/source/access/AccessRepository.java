package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;

/**
 * Account and session requests to the game server.
 */
public class AccessRepository {

    private static final AccessRepository INSTANCE = new AccessRepository();

    private AccessRepository() {
    }

    public static AccessRepository provide() {
        return INSTANCE;
    }

    private static TwHttpRequest.Builder request(String action) {
        return TwHttpUtils.getInstance().postV2(true).url(TwHttpUtils.getInstance().getApiUrl()).addDo(action);
    }

    /**
     * Second check of an own-platform login: the session is exchanged for the user and token.
     */
    public void loginConfirm(String uname, String sessionId, final Contract.OnLoginConfirmCallback callback) {
        request("login_confirm")
                .addParams("uname", uname)
                .addParams("sessionid", sessionId)
                .build().execute(new LoginConfirmCallback(callback));
    }

    /**
     * Second check of a channel login (a new session is made on the server).
     */
    public void loginChannelConfirm(String openId, String accessToken, String userInfo, final Contract.OnLoginConfirmCallback callback) {
        request("channel_confirm")
                .addParams("openid", openId)
                .addParams("access_token", accessToken)
                .addParams("user_info", userInfo)
                .build().execute(new LoginConfirmCallback(callback));
    }

    public void sdkLogout(String sessionId, Contract.OnCommonCallback callback) {
        request("logout")
                .addParams("sessionid", sessionId)
                .build().execute(new CommonCallback(callback));
    }

    public void login(String uname, String password, Contract.OnLoginCallback callback) {
        request("login")
                .addParams("uname", uname)
                .addParams("password", password)
                .build().execute(new LoginCallback(callback));
    }

    public void register(String uname, String password, Contract.OnLoginCallback callback) {
        request("register")
                .addParams("uname", uname)
                .addParams("password", password)
                .build().execute(new LoginCallback(callback));
    }

    public void oneKeyLogin(String token, String processId, String authcode, Contract.OnLoginCallback callback) {
        request("onekey_login")
                .addParams("token", token)
                .addParams("process_id", processId)
                .addParams("authcode", authcode)
                .build().execute(new LoginCallback(callback));
    }

    public void deleteAccount(String sessionId, Contract.OnCommonCallback callback) {
        request("delete_account")
                .addParams("sessionid", sessionId)
                .build().execute(new CommonCallback(callback));
    }

    public void bindPhone(String sessionId, String phone, Contract.OnCommonCallback callback) {
        request("bind_phone")
                .addParams("sessionid", sessionId)
                .addParams("phone", phone)
                .build().execute(new CommonCallback(callback));
    }

    public void realName(String sessionId, String realName, String idCard, final Contract.OnRealNameCallback callback) {
        request("real_name")
                .addParams("sessionid", sessionId)
                .addParams("real_name", realName)
                .addParams("id_card", idCard)
                .build().execute(new Callback<RealNameResult>(RealNameResult.class) {
                    @Override
                    protected void onNext(RealNameResult t) {
                        callback.onRealNameSuccess(t.data == null ? 0 : t.data.age);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        callback.onDataNotAvailable(ret, msg);
                    }
                });
    }

    /** real_name reply: data {age}. */
    private static class RealNameResult extends BaseData {
        private Data data;

        private static class Data {
            private int age;
        }
    }

    private static class LoginConfirmCallback extends Callback<GetTokenResult> {
        private final Contract.OnLoginConfirmCallback mCallback;

        LoginConfirmCallback(Contract.OnLoginConfirmCallback callback) {
            super(GetTokenResult.class);
            mCallback = callback;
        }

        @Override
        protected void onNext(GetTokenResult t) {
            if (t.getData() == null || t.getData().getUserInfo() == null) {
                onError(-1, "用户信息为空");
                return;
            }
            mCallback.onLoginSuccess(t);
        }

        @Override
        protected void onError(int ret, String msg) {
            TwHttpRequest request = getRequest();
            mCallback.onLoginFail(ret, msg, request == null ? "" : request.getParam("request_id"),
                    request == null ? "" : request.getParam("trace_id"));
        }
    }

    private static class LoginCallback extends Callback<LoginInfoBean> {
        private final Contract.OnLoginCallback mCallback;

        LoginCallback(Contract.OnLoginCallback callback) {
            super(LoginInfoBean.class);
            mCallback = callback;
        }

        @Override
        protected void onNext(LoginInfoBean t) {
            mCallback.onLoginSuccess(t);
        }

        @Override
        protected void onError(int ret, String msg) {
            mCallback.onDataNotAvailable(ret, msg);
        }
    }

    private static class CommonCallback extends Callback<BaseDataV2> {
        private final Contract.OnCommonCallback mCallback;

        CommonCallback(Contract.OnCommonCallback callback) {
            super(BaseDataV2.class);
            mCallback = callback;
        }

        @Override
        protected void onNext(BaseDataV2 t) {
            mCallback.onRequestSuccess(t);
        }

        @Override
        protected void onError(int ret, String msg) {
            mCallback.onDataNotAvailable(ret, msg);
        }
    }
}
