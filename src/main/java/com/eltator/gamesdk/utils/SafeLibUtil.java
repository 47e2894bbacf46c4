/*
 * Bridges to the Tattoo library for environment data, either returned as a JSONObject or delivered
 * through a callback. It also reads the wlan0 hardware address and calls the Cocos2d-x resume
 * hook. Failures in the MAC and Cocos2d-x paths are swallowed, giving "" or no action.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import com.u2020.sdk.env.Tattoo;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.NetworkInterface;

public class SafeLibUtil {

    public static JSONObject env(Context context) {
        return Tattoo.env(context);
    }

    public static void env(Context context, InvocationHandler handler, ClassLoader classLoader) {
        // A dynamic proxy lets the caller pass an InvocationHandler in place of a Tattoo.CallBack
        // implementation, with the interface resolved through the given class loader.
        Tattoo.env(context, (Tattoo.CallBack) Proxy.newProxyInstance(classLoader, new Class<?>[]{Tattoo.CallBack.class}, handler));
    }

    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            // The address is printed with GetSingInfoUtils.hex as colon-separated hex pairs; a
            // missing interface or address gives "".
            return mac == null ? "" : GetSingInfoUtils.hex(mac);
        } catch (Exception e) {
            return "";
        }
    }

    public static void resumeCocos2dx(Activity activity) {
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxHelper").getMethod("onResume").invoke(null);
        } catch (Exception ignored) {
            // not a Cocos2d-x game: it is reached by reflection
        }
    }
}
