package com.eltator.gamesdk.report;

import android.app.Activity;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * Platform events to the game server (do=event): type 1 = login, 2 = pay.
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Activity activity, int type) {
        post(type);
    }

    public void reportPay(Activity activity, int type) {
        post(type);
    }

    private void post(final int type) {
        TwHttpUtils.getInstance().postV2(true).url(TwHttpUtils.getInstance().getApiUrl())
                .addDo("event")
                .addParams("type", String.valueOf(type))
                .build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        LogUtil.i("event report ok, type:" + type);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        LogUtil.e("event report fail, type:" + type + ", ret:" + ret + ", msg:" + msg);
                    }
                });
    }
}
