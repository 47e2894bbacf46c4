// Stand-in for the event-tracking SDK's extension: what its init needs (the integration check to run).
package com.hardy.boomextension;

import android.app.Application;

public class BoomAdapter {
    private final BoomCheck check;

    public BoomAdapter(Application application, BoomCheck check, SDKParam sdkParam) {
        this.check = check;
    }

    public BoomCheck getCheck() {
        return check;
    }
}
