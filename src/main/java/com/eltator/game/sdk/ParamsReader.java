/*
 * Singleton that reads SDK settings from a properties asset, reads manifest meta-data, and builds
 * plugin objects from class names found in those settings. Failures are logged and turned into
 * empty or null results instead of being thrown.
 */
package com.eltator.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eltator.gamesdk.utils.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ParamsReader {

    private static final ParamsReader INSTANCE = new ParamsReader();

    public static ParamsReader getInstance() {
        return INSTANCE;
    }

    /** assets/eltator_sdk_params.properties; empty when missing. */
    public TWSDKParams readSDKParams(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("eltator_sdk_params.properties")) {
            // Read as UTF-8. If loading fails partway through, the entries read before the failure
            // stay in the result.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("readSDKParams failed: " + e);
        }
        return new TWSDKParams(properties);
    }

    /** Empty when there is none. */
    public Bundle readMetaData(Context context) {
        try {
            // metaData is null when the manifest declares none, which is why an empty Bundle is
            // the fallback.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (Exception e) {
            LogUtil.e("readMetaData failed: " + e);
        }
        return new Bundle();
    }

    /** A new instance of the class named by SDK param TW_PLUGIN_index, or null. */
    public Object getParam(int index) {
        try {
            // Needs TWSDK's params to be loaded first. A missing key makes trim throw, and the
            // catch turns that into null, the same as for an unknown class or one that cannot be
            // built with no arguments.
            return Class.forName(TWSDK.getInstance().getSDKParams().getString("TW_PLUGIN_" + index).trim()).newInstance();
        } catch (Throwable e) {
            LogUtil.e("getParam " + index + " failed: " + e);
            return null;
        }
    }
}
