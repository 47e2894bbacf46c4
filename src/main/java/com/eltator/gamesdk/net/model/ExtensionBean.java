/*
 * Channel id and message fixed by the constructor, with getters only. Unlike the reply beans, it
 * has no ret or msg.
 */
package com.eltator.gamesdk.net.model;

public class ExtensionBean {
    private String channelId;
    private String message;

    public ExtensionBean(String channelId, String message) {
        this.channelId = channelId;
        this.message = message;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMessage() {
        return message;
    }
}
