package com.eltator.gamesdk.net.model;

/**
 * login_confirm / channel_confirm / user_info reply: top-level "sessionid" + data.userInfo.
 */
public class GetTokenResult extends BaseData {
    private String sessionid;
    private Data data;

    public String getSessionId() {
        return sessionid;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private TwUser userInfo;

        public TwUser getUserInfo() {
            return userInfo;
        }
    }
}
