package com.eltator.gamesdk.manager;

/** The server's channel_control flag: 1 = the channel build runs on the eltator platform. */
public class ChannelControlManager {

    /**
     * Starts at 0. Only exactly 1 counts for isEltator; any other value from the server reads as
     * off.
     */
    private static int channleConfigured = 0;

    public static int getChannleConfigured() {
        return channleConfigured;
    }

    public static void setChannleConfigured(int configured) {
        channleConfigured = configured;
    }

    public static boolean isEltator() {
        return channleConfigured == 1;
    }
}
