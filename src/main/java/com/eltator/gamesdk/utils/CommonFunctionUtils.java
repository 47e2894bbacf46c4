/*
 * Reads the site and agent ids from the SDK params and caches them in static fields, and reads
 * this app's version name and code from the package manager. packageInfo returns null on any
 * failure, and the version getters turn that into "" and 0. GetSingInfoUtils reuses packageInfo to
 * read signatures.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;

/** Site and agent ids are SDK params site_id / agent_id, "" when absent; kept until cleaned. */
public class CommonFunctionUtils {
    /**
     * null means the id has not been read yet; cleanAgentIdAndSiteId sets both fields back to
     * null.
     */
    private static String sSiteId;
    private static String sAgentId;

    public static boolean isNetWorkAvailable(Context context) {
        // SystemUtil gives -1 when there is no active network or it is not connected, so both
        // cases count as unavailable.
        return SystemUtil.getNetwordType(context) != -1;
    }

    public static String getAssetsSiteId(Context context) {
        // The context is not used; the value comes from the SDK singleton's params.
        return sdkParam("site_id");
    }

    public static String getAssetsAgentId(Context context) {
        return sdkParam("agent_id");
    }

    public static String getSiteId(Context context) {
        if (sSiteId == null) {
            sSiteId = getAssetsSiteId(context);
        }
        return sSiteId;
    }

    public static String getAgentId(Context context) {
        if (sAgentId == null) {
            sAgentId = getAssetsAgentId(context);
        }
        return sAgentId;
    }

    /** The next get reads the ids from the params again. */
    public static void cleanAgentIdAndSiteId() {
        sSiteId = null;
        sAgentId = null;
    }

    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context, 0);
        // A manifest without versionName gives null here, not "".
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Package-private so GetSingInfoUtils can ask for signatures and get the same null-on-failure
     * result; flags are PackageManager GET_* bits, and 0 asks for the plain info.
     */
    static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    private static String sdkParam(String key) {
        TWSDKParams params = TWSDK.getInstance().getSDKParams();
        // A null params object and a missing key both end up as "", so sdkParam never returns
        // null.
        String value = params == null ? null : params.getString(key);
        return value == null ? "" : value;
    }
}
