/*
 * Sends a platform event to the server through TwHttpUtils.apiPost, with the event type as the
 * only form field, and only logs the outcome, so callers get no result back. One shared instance
 * serves every caller.
 */
package com.eltator.gamesdk.report;

import android.app.Activity;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;

/** Platform events (do=event): type 1 = login, 2 = pay. */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Fire-and-forget: the anonymous Callback parses the reply as BaseData, and both its success
     * and error paths just write to the log, so a failed report is not retried.
     */
    public void report(Activity activity, int type) {
        TwHttpUtils.apiPost("event", new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                LogUtil.i("event report type " + type + " ok");
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("event report type " + type + " fail ret:" + ret + ", msg:" + msg);
            }
        }, "type", String.valueOf(type));
    }

    /**
     * Sends the same request as report, with the type passed through unchanged.
     */
    public void reportPay(Activity activity, int type) {
        report(activity, type);
    }
}
