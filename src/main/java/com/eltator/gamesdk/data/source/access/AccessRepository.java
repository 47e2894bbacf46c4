/*
 * Sends account requests through apiPost from one shared, stateless instance. Each public method
 * names an endpoint, passes its parameters as alternating keys and values, and wraps the caller's
 * Contract callback in an adapter. The adapter fixes the response class and turns the parsed
 * response into a success or failure call. The adapters also decide what counts as an unusable
 * response, so changing one changes every endpoint that shares it.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import static com.eltator.gamesdk.net.http.TwHttpUtils.apiPost;

public class AccessRepository {

    private static final AccessRepository INSTANCE = new AccessRepository();

    public static AccessRepository provide() {
        return INSTANCE;
    }

    public void loginConfirm(String uname, String sessionId, Contract.OnLoginConfirmCallback callback) {
        // After the endpoint and the callback, the trailing arguments alternate key, value, key,
        // value.
        apiPost("login_confirm", confirmResult(callback), "uname", uname, "sessionid", sessionId);
    }

    /**
     * Uses the same confirm adapter as loginConfirm, so a response without user info also ends in
     * onLoginFail.
     */
    public void loginChannelConfirm(String openId, String accessToken, String userInfo, Contract.OnLoginConfirmCallback callback) {
        apiPost("channel_confirm", confirmResult(callback), "openid", openId, "access_token", accessToken, "user_info", userInfo);
    }

    public void sdkLogout(String sessionId, Contract.OnCommonCallback callback) {
        apiPost("logout", commonResult(callback), "sessionid", sessionId);
    }

    /**
     * Login, register and one-key login all share loginResult, so each hands back a LoginInfoBean
     * on success.
     */
    public void login(String uname, String password, Contract.OnLoginCallback callback) {
        apiPost("login", loginResult(callback), "uname", uname, "password", password);
    }

    public void register(String uname, String password, Contract.OnLoginCallback callback) {
        apiPost("register", loginResult(callback), "uname", uname, "password", password);
    }

    public void oneKeyLogin(String token, String processId, String authcode, Contract.OnLoginCallback callback) {
        apiPost("onekey_login", loginResult(callback), "token", token, "process_id", processId, "authcode", authcode);
    }

    public void deleteAccount(String sessionId, Contract.OnCommonCallback callback) {
        apiPost("delete_account", commonResult(callback), "sessionid", sessionId);
    }

    public void bindPhone(String sessionId, String phone, Contract.OnCommonCallback callback) {
        apiPost("bind_phone", commonResult(callback), "sessionid", sessionId, "phone", phone);
    }

    /**
     * A response without a data block reports age 0 rather than a failure, so age 0 also stands
     * for no data.
     */
    public void realName(String sessionId, String realName, String idCard, Contract.OnRealNameCallback callback) {
        apiPost("real_name", new Callback<RealNameResult>(RealNameResult.class) {
            @Override
            protected void onNext(RealNameResult t) {
                callback.onRealNameSuccess(t.data == null ? 0 : t.data.age);
            }

            @Override
            protected void onError(int ret, String msg) {
                callback.onDataNotAvailable(ret, msg);
            }
        }, "sessionid", sessionId, "real_name", realName, "id_card", idCard);
    }

    /**
     * Passes the parsed bean through unchecked; any null check on its contents is left to the
     * callback.
     */
    private static Callback<LoginInfoBean> loginResult(Contract.OnLoginCallback callback) {
        return new Callback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            protected void onNext(LoginInfoBean t) {
                callback.onLoginSuccess(t);
            }

            @Override
            protected void onError(int ret, String msg) {
                callback.onDataNotAvailable(ret, msg);
            }
        };
    }

    /**
     * Shared by logout, account deletion and phone binding, and hands on the whole response
     * object.
     */
    private static Callback<BaseDataV2> commonResult(Contract.OnCommonCallback callback) {
        return new Callback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onNext(BaseDataV2 t) {
                callback.onRequestSuccess(t);
            }

            @Override
            protected void onError(int ret, String msg) {
                callback.onDataNotAvailable(ret, msg);
            }
        };
    }

    /**
     * Success needs both data and its user info. Otherwise onError(-1, ...) runs, so the caller
     * gets onLoginFail exactly as for a server error.
     */
    private static Callback<GetTokenResult> confirmResult(Contract.OnLoginConfirmCallback callback) {
        return new Callback<GetTokenResult>(GetTokenResult.class) {
            @Override
            protected void onNext(GetTokenResult t) {
                if (t.getData() == null || t.getData().getUserInfo() == null) {
                    onError(-1, "用户信息为空");
                } else {
                    callback.onLoginSuccess(t);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                // The request and trace ids are read from the parameters of the request this
                // callback belongs to, so a failure report can be matched to its request.
                callback.onLoginFail(ret, msg, getRequest().getParam("request_id"), getRequest().getParam("trace_id"));
            }
        };
    }

    /**
     * Response shape for real_name. Only the integer age inside the data block is read, filled in
     * by the Callback's parsing into this class.
     */
    private static class RealNameResult extends BaseData {
        private Data data;

        private static class Data {
            private int age;
        }
    }
}
