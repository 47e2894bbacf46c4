/*
 * Pre-init reply that drives TwUIPlugin's first prompts. data.userOnceDetail describes the
 * agreement dialog: its switch, title and content. data.permissions is a list whose entries each
 * wrap a dialog with a switch, title and content. A missing object leaves its getter null.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class InitBeforeBean extends BaseData {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * TwUIPlugin.applyPermission reads only the first entry's dialog, and only when the policy
         * permission switch is 1.
         */
        private List<Permissions> permissions;
        private UserOnceDetail userOnceDetail;

        public List<Permissions> getPermissions() {
            return permissions;
        }

        public UserOnceDetail getUserOnceDetail() {
            return userOnceDetail;
        }

        public static class Permissions {
            private Dialog dialog;

            public Dialog getDialog() {
                return dialog;
            }

            public static class Dialog {
                private int winSwitch;
                private String title;
                private String content;

                public int getWinSwitch() {
                    return winSwitch;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }
            }
        }

        public static class UserOnceDetail {
            /**
             * 1 makes initBeforeEvent show the agreement. Any other value, including 0 when the
             * key is absent, accepts it at once.
             */
            private int winSwitch;
            private String title;
            private String content;
            private String url;

            public int getWinSwitch() {
                return winSwitch;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
