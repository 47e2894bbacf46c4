/*
 * Stand-in for the outside crash-capture SDK: init installs an uncaught-exception handler that
 * logs the crash, calls the configured callback, waits the configured seconds, then hands the
 * exception to the handler that was installed before. Installing again only swaps the config;
 * the handler is never chained to itself.
 */
package com.zeda.crash;

import android.content.Context;
import android.util.Log;

public class ZDCrash {
    private static final String TAG = "ZDCrash";
    private static volatile ZDCrash sInstance;

    private volatile CrashConfig mConfig;
    private volatile String mOaid;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mPrevious;
    private final ThreadLocal<Boolean> mHandling = new ThreadLocal<>();
    private final Thread.UncaughtExceptionHandler mHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            // Guards against a handler installed later that wraps this one and is then wrapped
            // back by a repeated init.
            if (Boolean.TRUE.equals(mHandling.get())) {
                return;
            }
            mHandling.set(Boolean.TRUE);
            try {
                handle(thread, e);
            } finally {
                mHandling.remove();
            }
        }
    };

    public static ZDCrash getInstance() {
        if (sInstance == null) {
            synchronized (ZDCrash.class) {
                if (sInstance == null) {
                    sInstance = new ZDCrash();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context, CrashConfig config) {
        mContext = context == null ? null : context.getApplicationContext();
        mConfig = config;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == mHandler) {
            return;
        }
        // One handler object for the whole process: a repeated init never wraps it in itself.
        mPrevious = current;
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public String getOaid() {
        return mOaid;
    }

    private void handle(Thread thread, Throwable e) {
        CrashConfig config = mConfig;
        if (config != null) {
            if (config.isShowLog()) {
                Log.e(TAG, "uncaught exception in " + thread.getName() + " (oaid " + mOaid + ", sdk "
                        + config.getSdkVersion() + ", package " + (mContext == null ? "" : mContext.getPackageName()) + ")", e);
            }
            HandleExceptionCallback callback = config.getExceptionCallback();
            if (callback != null) {
                try {
                    callback.onHandleException(e);
                } catch (Throwable t) {
                    Log.e(TAG, "exception callback failed", t);
                }
            }
            if (config.getSleepSecond() > 0) {
                try {
                    Thread.sleep(config.getSleepSecond() * 1000L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        Thread.UncaughtExceptionHandler previous = mPrevious;
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
