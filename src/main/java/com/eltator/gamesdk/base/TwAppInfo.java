/*
 * Holds an app's identifiers, keys and related values as plain mutable fields, with no validation.
 * Each field starts null and stays null until its setter runs, so readers must handle null.
 */
package com.eltator.gamesdk.base;

import android.content.Context;

public class TwAppInfo {

    private Context ctx;
    private String appId;
    private String appKey;
    private String channelId;
    private String qqAppId;
    private String wxAppId;
    private String eltatorLogo;

    /**
     * The context is held as a strong reference for as long as this object lives.
     */
    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getEltatorLogo() {
        return eltatorLogo;
    }

    public void setEltatorLogo(String eltatorLogo) {
        this.eltatorLogo = eltatorLogo;
    }
}
