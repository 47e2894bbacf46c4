/*
 * Holds process-wide mutable SDK state: public static fields carry app, channel, network and
 * device values with empty defaults, and gSessionObj carries the login session. The static fields
 * have no synchronization, while Session uses volatile fields and a synchronized setter.
 */
package com.eltator.gamesdk.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.eltator.gamesdk.net.model.LoginInfoBean;

public class TwBaseInfo {

    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gChannelId = "";
    public static Context gContext;
    /** Encrypted environment data; null until read. */
    public static String gDes = null;
    public static String gOAId = "";
    public static String IPV4 = "";
    public static String IPV6 = "";
    public static String mediaSdkVersion = "";
    public static String gWXAppId = "";
    public static String gQQAppId = "";
    public static String gEltatorLogo = "";
    public static String requestrole = "";
    /** For the SDK's dialogs. */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Final, so the same Session object lasts for the whole process and is updated in place rather
     * than replaced.
     */
    public static final Session gSessionObj = new Session();

    /** The login session, in memory only. */
    public static class Session {

        private volatile String sessionid = "";
        private volatile String uname = "";
        private volatile int uid = 0;

        public String getSessionid() {
            return sessionid;
        }

        public String getUname() {
            return uname;
        }

        public int getUid() {
            return uid;
        }

        /** Takes the session from a login reply; null clears it. */
        public synchronized void setInfoBean(Context context, LoginInfoBean bean) {
            // A null bean or missing values reset the fields to empty strings and uid 0, never
            // null, so the getters need no null checks. For example, a bean with a session id but
            // null data keeps that id, sets uname to empty and sets uid to 0.
            LoginInfoBean.Data data = bean == null ? null : bean.getData();
            sessionid = bean == null || bean.getSessionId() == null ? "" : bean.getSessionId();
            uname = data == null || data.getUname() == null ? "" : data.getUname();
            uid = data == null ? 0 : data.getUid();
        }
    }
}
