package com.eltator.gamesdk.net.model;

/**
 * pay_switch reply: data {platform}; 1 = the SDK's own pay platform.
 */
public class SwitchPlatformBean extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int platform;

        public int getPlatform() {
            return platform;
        }
    }
}
