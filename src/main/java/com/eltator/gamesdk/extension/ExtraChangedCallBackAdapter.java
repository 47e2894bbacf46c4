package com.eltator.gamesdk.extension;

import android.os.Bundle;

/**
 * Receives TwAPI.extraChanged calls (set with TWSDK.setExtraChangedCallBack). Override
 * onExtraChanged; the default does nothing.
 */
public abstract class ExtraChangedCallBackAdapter {

    /**
     * Empty by default, so subclasses that ignore these events need no body.
     */
    public void onExtraChanged(int code, String key, Bundle bundle) {
    }
}
