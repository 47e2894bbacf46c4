/*
 * Singleton that loads the channel pay plugin at init and forwards payments to it; init must run
 * before pay finds anything.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.ParamsReader;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.utils.LogUtil;

/** Forwards to the channel pay plugin (SDK param TW_PLUGIN_2), if there is one. */
public class EltatorPay {

    private static final EltatorPay INSTANCE = new EltatorPay();

    private IEltatorPay mPlugin;

    public static EltatorPay getInstance() {
        return INSTANCE;
    }

    public void init() {
        Object plugin = ParamsReader.getInstance().getParam(2);
        // instanceof rejects both null and an object of another type, leaving no plugin.
        mPlugin = plugin instanceof IEltatorPay ? (IEltatorPay) plugin : null;
        if (mPlugin != null) {
            mPlugin.init(TWSDK.getInstance().getContext());
        }
    }

    public void pay(TWPayParams payParams) {
        // Without a plugin the payment is only logged and nothing else happens here.
        if (mPlugin == null) {
            LogUtil.e("EltatorPay: no channel pay plugin");
        } else {
            mPlugin.pay(payParams);
        }
    }
}
