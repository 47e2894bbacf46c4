// Stand-in for the one-key-login SDK: the auth page's look. Only the settings the stand-in page uses are
// kept (dialog size, navigation bar gone, log-button text, switch text and hidden); the rest are ignored.
package com.geetest.onelogin.config;

public class OneLoginThemeConfig {
    private int dialogWidth;
    private int dialogHeight;
    private boolean navGone;
    private String logBtnText = "";
    private String switchText = "";
    private boolean switchHidden;

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public boolean isNavGone() {
        return navGone;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public String getSwitchText() {
        return switchText;
    }

    public boolean isSwitchHidden() {
        return switchHidden;
    }

    public static class Builder {
        private final OneLoginThemeConfig config = new OneLoginThemeConfig();

        /**
         * Only width and height are kept; position, bottom alignment and web-dialog mode are
         * ignored, so the page is sized but not placed as the SDK would place it.
         */
        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y, boolean isBottom, boolean isWebDialog) {
            config.dialogWidth = isDialog ? width : 0;
            config.dialogHeight = isDialog ? height : 0;
            return this;
        }

        /**
         * Like the other empty setters below, this has no effect here: background, logo, number,
         * slogan, button layout and privacy settings never reach the page.
         */
        public Builder setAuthBGImgPath(String path) {
            return this;
        }

        public Builder setAuthNavLayout(int color, int height, boolean transparent, boolean gone) {
            config.navGone = gone;
            return this;
        }

        public Builder setLogoImgView(String path, int width, int height, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String imgPath, int width, int height, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            config.logBtnText = text;
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            config.switchText = text;
            config.switchHidden = hidden;
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYB, int offsetX, boolean isCenter) {
            return this;
        }

        public Builder setPrivacyCheckBox(String uncheckedImgPath, String checkedImgPath, boolean isChecked, int width, int height) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return this;
        }

        public Builder setPrivacyTextView(String textBefore, String textAnd, String textAnd2, String textAfter) {
            return this;
        }

        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2, String name3, String url3) {
            return this;
        }

        public OneLoginThemeConfig build() {
            return config;
        }
    }
}
