package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;

/**
 * Network state, site/agent ids and the app's version.
 */
public class CommonFunctionUtils {

    private static final String SITE_ID_KEY = "site_id";
    private static final String AGENT_ID_KEY = "agent_id";

    private static String sSiteId;
    private static String sAgentId;

    public static boolean isNetWorkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            LogUtil.e("isNetWorkAvailable: " + e);
            return false;
        }
    }

    /**
     * @return SDK param "site_id", "" when absent
     */
    public static String getAssetsSiteId(Context context) {
        return sdkParam(SITE_ID_KEY);
    }

    /**
     * @return SDK param "agent_id", "" when absent
     */
    public static String getAssetsAgentId(Context context) {
        return sdkParam(AGENT_ID_KEY);
    }

    /**
     * The site id in use; it starts as the params one and is re-read after cleanAgentIdAndSiteId.
     */
    public static synchronized String getSiteId(Context context) {
        if (sSiteId == null) {
            sSiteId = getAssetsSiteId(context);
        }
        return sSiteId;
    }

    /**
     * The agent id in use; it starts as the params one and is re-read after cleanAgentIdAndSiteId.
     */
    public static synchronized String getAgentId(Context context) {
        if (sAgentId == null) {
            sAgentId = getAssetsAgentId(context);
        }
        return sAgentId;
    }

    public static synchronized void cleanAgentIdAndSiteId() {
        sSiteId = null;
        sAgentId = null;
    }

    /**
     * @return the app's versionName, "" when unknown
     */
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return the app's versionCode, 0 when unknown
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static String sdkParam(String key) {
        TWSDKParams params = TWSDK.getInstance().getSDKParams();
        String value = params == null ? null : params.getString(key);
        return value == null ? "" : value;
    }
}
