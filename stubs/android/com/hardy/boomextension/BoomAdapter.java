/*
 * Stand-in for the outside event-tracking SDK's extension: holds what the SDK's init needs (the
 * application, the integration check to run, and the host SDK's parameters).
 */
package com.hardy.boomextension;

import android.app.Application;

public class BoomAdapter {
    private final Application application;
    private final BoomCheck check;
    private final SDKParam sdkParam;

    public BoomAdapter(Application application, BoomCheck check, SDKParam sdkParam) {
        this.application = application;
        this.check = check;
        this.sdkParam = sdkParam;
    }

    public Application getApplication() {
        return application;
    }

    public BoomCheck getCheck() {
        return check;
    }

    public SDKParam getSdkParam() {
        return sdkParam;
    }
}
