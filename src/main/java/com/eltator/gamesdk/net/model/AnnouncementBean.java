package com.eltator.gamesdk.net.model;

/**
 * announcement reply: data {title, content, onKf}; an empty content means no announcement.
 */
public class AnnouncementBean extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String content;
        private String onKf;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getOnKf() {
            return onKf;
        }
    }
}
