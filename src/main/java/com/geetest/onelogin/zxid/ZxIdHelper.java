/*
 * Caches an identifier from the ZX SDK in the gt_zid_sp preferences and keeps it fresh.
 * refreshIfExpired starts SDK setup when no value is stored or less than a day of validity
 * remains. initSdk checks permission without a dialog, and only on authorization does fetchZxId
 * request the value asynchronously and store it with its expiry, which getZxId later reads.
 */
package com.geetest.onelogin.zxid;

import android.content.Context;
import android.content.SharedPreferences;

import com.geetest.onelogin.utils.ClassUtils;
import com.geetest.onelogin.utils.Logger;
import com.zx.sdk.api.PermissionCallback;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDListener;
import com.zx.sdk.api.ZXManager;

public class ZxIdHelper {

    /**
     * Each public method checks this first, so the ZX classes are only used when ClassUtils finds
     * ZXManager.
     */
    private static boolean isSdkMissing() {
        return !ClassUtils.classExists("com.zx.sdk.api.ZXManager");
    }

    public static String getZxId(Context context) {
        if (isSdkMissing()) {
            return "unknown";
        }
        // Reads only the value last stored by fetchZxId, or "unknown" if none was saved; it never
        // starts a fetch itself.
        return context.getSharedPreferences("gt_zid_sp", Context.MODE_PRIVATE)
                .getString("gt_zid", "unknown");
    }

    public static void refreshIfExpired(Context context) {
        if (isSdkMissing()) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("gt_zid_sp", Context.MODE_PRIVATE);
        String gtZid = sp.getString("gt_zid", "unknown");
        // A missing expiry defaults to 0, which makes the remaining time negative and forces a
        // refresh.
        long gtZidET = sp.getLong("gt_zid_et", 0L);
        if ("unknown".equals(gtZid)) {
            initSdk(context);
        } else {
            // 检查是否在有效期内
            long thatTime = gtZidET - System.currentTimeMillis();
            long oneDay = 1000 * 60 * 60 * 24L;
            // Refreshes when under a day remains, including values already expired; for example,
            // an expiry 12 hours ahead gives 43,200,000 < 86,400,000, so it refreshes.
            if (thatTime < oneDay) {
                initSdk(context);
            }
        }
    }

    private static void initSdk(final Context context) {
        Logger.info("try get ZxId");
        ZXManager.init(context);
        ZXManager.setDebug(false);
        ZXManager.setEnable(true);
        ZXManager.allowPermissionDialog(false);
        // With the dialog disabled, an unauthorized result only logs and leaves the cached value
        // unchanged.
        ZXManager.checkPermission(null,new PermissionCallback() {
            @Override
            public void onAuthorized() {
                Logger.info("ZxID checkPermission: onAuthorized");
                fetchZxId(context);
            }

            @Override
            public void onUnauthorized() {
                Logger.info("ZxID checkPermission: onUnauthorized");
            }
        });
    }

    private static void fetchZxId(final Context context) {
        ZXManager.getZXID(new ZXIDListener() {
            @Override
            public void onSuccess(ZXID zxid) {
                Logger.info("ZxID onSuccess: " + zxid.getValue());
                try {
                    // Value and expiry are written in one edit, so refreshIfExpired reads them as
                    // a matching pair.
                    context.getSharedPreferences("gt_zid_sp", Context.MODE_PRIVATE).edit()
                            .putString("gt_zid", zxid.getValue())
                            .putLong("gt_zid_et", zxid.getExpiredTime())
                            .apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger.error("ZxID onFailed code: " + code + ", msg: " + msg);
            }
        });
    }
}
