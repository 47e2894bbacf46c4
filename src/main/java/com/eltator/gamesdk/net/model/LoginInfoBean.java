/*
 * Login reply: the session id from the JSON key "sessionid", and data with the numeric uid and the
 * user name. Unlike most reply beans it has setters, so it can also be filled in code before being
 * handed on.
 */
package com.eltator.gamesdk.net.model;

public class LoginInfoBean extends BaseData {
    private String sessionid;
    private Data data;

    public String getSessionId() {
        return sessionid;
    }

    public void setSessionId(String sessionId) {
        this.sessionid = sessionId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * An int, so a reply without uid reads 0.
         */
        private int uid;
        private String uname;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
