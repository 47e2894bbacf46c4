package com.eltator.gamesdk.net.model;

/**
 * version reply: data {versionCode, versionName, url, content}.
 */
public class VersionUpdateBean extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int versionCode;
        private String versionName;
        private String url;
        private String content;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
