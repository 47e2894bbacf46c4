// Stand-in for a channel SDK's pay side (SDK param TW_PLUGIN_2): no billing behind it, so every payment
// ends unpaid (11).
package com.eltator.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.IEltatorPay;

public class ChannelPayPlugin implements IEltatorPay {
    @Override
    public void init(Activity activity) {
    }

    @Override
    public void pay(TWPayParams payParams) {
        Log.i("ChannelSDK", "pay: unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().onResult(11, "pay fail");
            }
        });
    }
}
