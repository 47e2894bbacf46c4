/*
 * Stand-in for the outside social-login SDK's activity-result dispatcher: each forwarded
 * activity result is logged and the last one is kept.
 */
package com.social.tencent.login.result;

import android.content.Intent;
import android.util.Log;

public class TencentResultDispatcher {
    private static final String TAG = "TencentResult";
    private static volatile TencentResultDispatcher sInstance;

    private int mLastRequestCode;
    private int mLastResultCode;
    private Intent mLastData;

    public static TencentResultDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (TencentResultDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new TencentResultDispatcher();
                }
            }
        }
        return sInstance;
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        mLastRequestCode = requestCode;
        mLastResultCode = resultCode;
        mLastData = data;
    }

    public synchronized int getLastRequestCode() {
        return mLastRequestCode;
    }

    public synchronized int getLastResultCode() {
        return mLastResultCode;
    }

    public synchronized Intent getLastData() {
        return mLastData;
    }
}
