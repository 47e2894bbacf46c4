/*
 * Announcement reply: BaseData's ret and msg plus data with a title, content and onKf.
 * showAnnouncement uses a default title when title is empty.
 */
package com.eltator.gamesdk.net.model;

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
