/*
 * Token reply: a session id read from the JSON key "sessionid", and data.userInfo parsed into a
 * TwUser. Each getter is null when the reply lacks that key.
 */
package com.eltator.gamesdk.net.model;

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
