// Stand-in for the event-tracking SDK's extension: the host SDK's identifying parameters (not used here).
package com.hardy.boomextension;

public class SDKParam {
    public SDKParam(String platform, String gameId, String agentId, String siteId, String channelId, String sdkVersion) {
    }
}
