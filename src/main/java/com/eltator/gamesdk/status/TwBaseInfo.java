package com.eltator.gamesdk.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.eltator.gamesdk.net.model.LoginInfoBean;

/**
 * Process-wide SDK state.
 */
public class TwBaseInfo {

    public static String gAppId = "";
    public static String gAppKey = "";
    /** Empty until set; TwConnectSDK.isEltator fills it from the meta-data. */
    public static String gChannelId = "";
    /** The game's activity, set by initSDK. */
    public static Context gContext;
    /** Encrypted environment data; null until the environment has been read. */
    public static String gDes = null;
    public static String gOAId = "";
    public static String IPV4 = "";
    public static String IPV6 = "";
    public static String mediaSdkVersion = "";
    public static String gWXAppId = "";
    public static String gQQAppId = "";
    public static String gEltatorLogo = "";
    public static String requestrole = "";
    /** Orientation for the SDK's own dialogs, an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /** The login session; never null. */
    public static final Session gSessionObj = new Session();

    /**
     * The current login session (in memory only).
     */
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

        /**
         * Takes the session from a login reply; null clears it.
         */
        public synchronized void setInfoBean(Context context, LoginInfoBean bean) {
            String newSessionId = "";
            String newUname = "";
            int newUid = 0;
            if (bean != null) {
                if (bean.getSessionId() != null) {
                    newSessionId = bean.getSessionId();
                }
                LoginInfoBean.Data data = bean.getData();
                if (data != null) {
                    newUid = data.getUid();
                    if (data.getUname() != null) {
                        newUname = data.getUname();
                    }
                }
            }
            sessionid = newSessionId;
            uname = newUname;
            uid = newUid;
        }
    }
}
