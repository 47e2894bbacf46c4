package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Optional libraries reached by reflection (the environment library, Cocos2d-x) and the MAC
 * address.
 */
public class SafeLibUtil {

    private static final String TATTOO = "com.u2020.sdk.env.Tattoo";
    private static final String TATTOO_CALLBACK = "com.u2020.sdk.env.Tattoo$CallBack";
    private static final String COCOS_HELPER = "org.cocos2dx.lib.Cocos2dxHelper";

    /**
     * @return the environment JSON from Tattoo.env(Context), or null when the library is absent or
     * fails
     */
    public static JSONObject env(Context context) {
        try {
            Class<?> tattoo = Class.forName(TATTOO);
            return (JSONObject) tattoo.getMethod("env", Context.class).invoke(null, context);
        } catch (Throwable e) {
            LogUtil.e("SafeLibUtil env failed: " + e);
            return null;
        }
    }

    /**
     * Calls Tattoo.env(Context, CallBack) with a CallBack proxy that forwards to handler (its
     * onComplete(JSONObject) carries the environment).
     */
    public static void env(Context context, InvocationHandler handler, ClassLoader classLoader) {
        try {
            ClassLoader loader = classLoader != null ? classLoader : SafeLibUtil.class.getClassLoader();
            Class<?> tattoo = Class.forName(TATTOO, true, loader);
            Class<?> callBack = Class.forName(TATTOO_CALLBACK, true, loader);
            Object proxy = Proxy.newProxyInstance(loader, new Class<?>[]{callBack}, handler);
            tattoo.getMethod("env", Context.class, callBack).invoke(null, context, proxy);
        } catch (Throwable e) {
            LogUtil.e("SafeLibUtil env callback failed: " + e);
        }
    }

    /**
     * @return the wlan0 hardware address as "AA:BB:..", "" when there is none
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    if (i > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", mac[i] & 0xff));
                }
                return sb.toString();
            }
        } catch (Throwable e) {
            LogUtil.e("getMacAddress: " + e);
        }
        return "";
    }

    /**
     * Calls Cocos2dxHelper.onResume() when the game is a Cocos2d-x one; otherwise does nothing.
     */
    public static void resumeCocos2dx(Activity activity) {
        Class<?> helper;
        try {
            helper = Class.forName(COCOS_HELPER);
        } catch (Throwable e) {
            return;
        }
        try {
            Method onResume = helper.getMethod("onResume");
            onResume.invoke(null);
        } catch (Throwable e) {
            LogUtil.e("resumeCocos2dx: " + e);
        }
    }
}
