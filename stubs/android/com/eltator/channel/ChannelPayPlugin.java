/*
 * Stand-in for a third-party channel SDK's pay side, plugged into the SDK as the channel pay plugin (SDK param
 * TW_PLUGIN_2). It has no billing behind it, so every payment ends unpaid: pay fail (11).
 */
package com.eltator.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.IEltatorPay;

public class ChannelPayPlugin implements IEltatorPay {

    private static final String TAG = "ChannelSDK";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Activity activity) {
        Log.i(TAG, "pay init");
    }

    @Override
    public void pay(TWPayParams payParams) {
        Log.i(TAG, "pay: " + (payParams == null ? null : payParams.getOrderID()) + ", unpaid");
        mMainHandler.post(() -> TWSDK.getInstance().onResult(11, "pay fail"));
    }
}
