/*
 * User record with the numeric user id and name, token, SDK-side id and name, an extension string
 * and a suc flag. It has plain getters and setters with no checks. GetTokenResult parses it from
 * data.userInfo, and TWSDK.getUser returns one.
 */
package com.eltator.gamesdk.net.model;

public class TwUser {
    /**
     * PanelDialogFragment compares this with the session uid and appends "" to it for the report
     * ids.
     */
    private int userID;
    private String username;
    private String token;
    private String sdkUserID;
    private String sdkUserName;
    private String extension;
    private boolean suc;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }
}
