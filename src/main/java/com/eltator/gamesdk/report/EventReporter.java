package com.eltator.gamesdk.report;

import android.app.Activity;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;

/** Platform events (do=event): type 1 = login, 2 = pay. */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Activity activity, int type) {
        TwHttpUtils.apiPost("event", Callback.log("event report type " + type), "type", String.valueOf(type));
    }

    public void reportPay(Activity activity, int type) {
        report(activity, type);
    }
}
