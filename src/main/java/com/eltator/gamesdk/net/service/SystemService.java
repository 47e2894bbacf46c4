package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * System messages to the game server (do=up_info).
 */
public class SystemService {

    private static final SystemService INSTANCE = new SystemService();

    private SystemService() {
    }

    public static SystemService getInstance() {
        return INSTANCE;
    }

    public void upInfoToServer(int type, String msg) {
        TwHttpUtils.getInstance().postV2(true).url(TwHttpUtils.getInstance().getApiUrl())
                .addDo("up_info")
                .addParams("type", String.valueOf(type))
                .addParams("msg", msg)
                .build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        LogUtil.i("upInfoToServer ok, type:" + type);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        LogUtil.e("upInfoToServer fail, ret:" + ret + ", msg:" + msg);
                    }
                });
    }
}
