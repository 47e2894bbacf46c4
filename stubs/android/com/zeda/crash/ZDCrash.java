// Stand-in for the crash-capture SDK: an uncaught-exception handler that logs the crash, calls the configured
// callback, then hands the exception to the handler installed before it (a repeated init never chains it twice).
package com.zeda.crash;

import android.content.Context;
import android.util.Log;

public class ZDCrash {
    private static final ZDCrash INSTANCE = new ZDCrash();

    private CrashConfig mConfig;
    private String mOaid;
    private Thread.UncaughtExceptionHandler mPrevious;
    private final ThreadLocal<Boolean> mHandling = new ThreadLocal<>();
    private final Thread.UncaughtExceptionHandler mHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            handle(thread, e);
        }
    };

    public static ZDCrash getInstance() {
        return INSTANCE;
    }

    public void init(Context context, CrashConfig config) {
        mConfig = config;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != mHandler) {
            mPrevious = current;
            Thread.setDefaultUncaughtExceptionHandler(mHandler);
        }
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    private void handle(Thread thread, Throwable e) {
        // A handler installed later that wraps this one, then wrapped back by a repeated init, would loop.
        if (mHandling.get() != null) {
            return;
        }
        mHandling.set(true);
        try {
            Log.e("ZDCrash", "uncaught exception in " + thread.getName() + " (oaid " + mOaid + ")", e);
            if (mConfig.getExceptionCallback() != null) {
                mConfig.getExceptionCallback().onHandleException(e);
            }
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, e);
            }
        } finally {
            mHandling.remove();
        }
    }
}
