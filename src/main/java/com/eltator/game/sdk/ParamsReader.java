package com.eltator.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the SDK params (assets/eltator_sdk_params.properties) and the application meta-data.
 */
public class ParamsReader {

    public static final String SDK_PARAMS_FILE = "eltator_sdk_params.properties";
    private static final String PLUGIN_KEY_PREFIX = "TW_PLUGIN_";

    private static ParamsReader instance;
    private TWSDKParams sdkParams;

    private ParamsReader() {
    }

    public static synchronized ParamsReader getInstance() {
        if (instance == null) {
            instance = new ParamsReader();
        }
        return instance;
    }

    /**
     * A missing or unreadable file gives empty params, never null.
     */
    public TWSDKParams readSDKParams(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(SDK_PARAMS_FILE);
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("readSDKParams failed: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        sdkParams = new TWSDKParams(properties);
        return sdkParams;
    }

    /**
     * @return the application's meta-data; an empty Bundle when there is none
     */
    public Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            LogUtil.e("readMetaData failed: " + e);
        }
        return new Bundle();
    }

    /**
     * Creates the plugin class named by param "TW_PLUGIN_" + index.
     *
     * @return the new instance, or null when the param is absent or the class cannot be created
     */
    public Object getParam(int index) {
        TWSDKParams params = sdkParams != null ? sdkParams : TWSDK.getInstance().getSDKParams();
        if (params == null) {
            return null;
        }
        String className = params.getString(PLUGIN_KEY_PREFIX + index);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className.trim()).newInstance();
        } catch (Throwable e) {
            LogUtil.e("getParam " + index + " failed: " + e);
            return null;
        }
    }
}
