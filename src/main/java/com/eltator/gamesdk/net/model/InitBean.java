/*
 * Init reply parsed by Gson. data holds the login platform string, a customer block and UI
 * switches. The nested classes mirror the JSON object nesting, and any object missing from the
 * reply leaves its getter returning null.
 */
package com.eltator.gamesdk.net.model;

public class InitBean extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String loginPlatform;
        private Customer customer;
        private UiConfig uiConfig;

        public String getLoginPlatform() {
            return loginPlatform;
        }

        public Customer getCustomer() {
            return customer;
        }

        public UiConfig getUiConfig() {
            return uiConfig;
        }

        public static class Customer {
            private String onkf;

            public void setOnkf(String onkf) {
                this.onkf = onkf;
            }
        }

        public static class UiConfig {
            /**
             * Both switches are plain ints and read 0 when the reply omits them.
             */
            private int check;
            private int passportCheck;

            public int getCheck() {
                return check;
            }

            public int getPassportCheck() {
                return passportCheck;
            }
        }
    }
}
