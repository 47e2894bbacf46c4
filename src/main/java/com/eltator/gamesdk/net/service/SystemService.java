package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;

public class SystemService {

    private static final SystemService INSTANCE = new SystemService();

    public static SystemService getInstance() {
        return INSTANCE;
    }

    public void upInfoToServer(int type, String msg) {
        TwHttpUtils.apiPost("up_info", Callback.log("upInfoToServer type " + type), "type", String.valueOf(type), "msg", msg);
    }
}
