/*
 * Stand-in for the outside event-tracking SDK's extension: the host SDK's identifying parameters
 * (platform, game id, agent id, site id, channel id, SDK version), in the order the caller passes them.
 */
package com.hardy.boomextension;

public class SDKParam {
    private final String platform;
    private final String gameId;
    private final String agentId;
    private final String siteId;
    private final String channelId;
    private final String sdkVersion;

    public SDKParam(String platform, String gameId, String agentId, String siteId, String channelId, String sdkVersion) {
        this.platform = platform;
        this.gameId = gameId;
        this.agentId = agentId;
        this.siteId = siteId;
        this.channelId = channelId;
        this.sdkVersion = sdkVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String toString() {
        return "platform=" + platform + ", gameId=" + gameId + ", agentId=" + agentId + ", siteId=" + siteId
                + ", channelId=" + channelId + ", sdkVersion=" + sdkVersion;
    }
}
