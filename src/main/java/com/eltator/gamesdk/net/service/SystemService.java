/*
 * Singleton that sends an up_info report with a numeric type and a message through
 * TwHttpUtils.apiPost. The reply is only checked for ret 0 and logged; nothing is returned to the
 * caller.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;

public class SystemService {

    private static final SystemService INSTANCE = new SystemService();

    public static SystemService getInstance() {
        return INSTANCE;
    }

    public void upInfoToServer(int type, String msg) {
        TwHttpUtils.apiPost("up_info", new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                LogUtil.i("upInfoToServer type " + type + " ok");
            }

            @Override
            protected void onError(int ret, String msg) {
                // This msg is the server's reply text, shadowing the method's own msg parameter.
                LogUtil.e("upInfoToServer type " + type + " fail ret:" + ret + ", msg:" + msg);
            }
        }, "type", String.valueOf(type), "msg", msg);
    }
}
