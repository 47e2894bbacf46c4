/*
 * Common reply envelope. Callback treats ret 0 as success and passes msg on otherwise.
 */
package com.eltator.gamesdk.net.model;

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
