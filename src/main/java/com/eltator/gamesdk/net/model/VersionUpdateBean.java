/*
 * Update-check reply: data gives a version code, a URL that showUpdate opens, and the text of its
 * dialog.
 */
package com.eltator.gamesdk.net.model;

public class VersionUpdateBean extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int versionCode;
        private String url;
        private String content;

        public int getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
