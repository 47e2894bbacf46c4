package com.eltator.gamesdk.net.model;

/**
 * Common reply head: {"ret":0,"msg":"ok",...}; ret 0 = success.
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
