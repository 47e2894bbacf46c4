/*
 * Stand-in for the outside one-key-login SDK: the auth page's look. The stand-in auth page uses
 * the dialog size, the background and log-button drawable names, the number, log-button and
 * switch views' text, colour, size and top offset, and whether the navigation bar (with its back
 * button) is gone. The logo, slogan and privacy settings are accepted and not used.
 */
package com.geetest.onelogin.config;

public class OneLoginThemeConfig {
    private final boolean dialogTheme;
    private final int dialogWidth;
    private final int dialogHeight;
    private final String authBGImgPath;
    private final boolean navGone;
    private final int numberColor;
    private final int numberSize;
    private final int numberOffsetY;
    private final String logBtnImgPath;
    private final int logBtnWidth;
    private final int logBtnHeight;
    private final int logBtnOffsetY;
    private final String logBtnText;
    private final int logBtnTextColor;
    private final int logBtnTextSize;
    private final String switchText;
    private final int switchColor;
    private final int switchSize;
    private final boolean switchHidden;
    private final int switchOffsetY;

    private OneLoginThemeConfig(Builder b) {
        dialogTheme = b.dialogTheme;
        dialogWidth = b.dialogWidth;
        dialogHeight = b.dialogHeight;
        authBGImgPath = b.authBGImgPath;
        navGone = b.navGone;
        numberColor = b.numberColor;
        numberSize = b.numberSize;
        numberOffsetY = b.numberOffsetY;
        logBtnImgPath = b.logBtnImgPath;
        logBtnWidth = b.logBtnWidth;
        logBtnHeight = b.logBtnHeight;
        logBtnOffsetY = b.logBtnOffsetY;
        logBtnText = b.logBtnText;
        logBtnTextColor = b.logBtnTextColor;
        logBtnTextSize = b.logBtnTextSize;
        switchText = b.switchText;
        switchColor = b.switchColor;
        switchSize = b.switchSize;
        switchHidden = b.switchHidden;
        switchOffsetY = b.switchOffsetY;
    }

    public boolean isDialogTheme() {
        return dialogTheme;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public String getAuthBGImgPath() {
        return authBGImgPath;
    }

    public boolean isNavGone() {
        return navGone;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public int getNumberOffsetY() {
        return numberOffsetY;
    }

    public String getLogBtnImgPath() {
        return logBtnImgPath;
    }

    public int getLogBtnWidth() {
        return logBtnWidth;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public int getLogBtnTextSize() {
        return logBtnTextSize;
    }

    public String getSwitchText() {
        return switchText;
    }

    public int getSwitchColor() {
        return switchColor;
    }

    public int getSwitchSize() {
        return switchSize;
    }

    public boolean isSwitchHidden() {
        return switchHidden;
    }

    public int getSwitchOffsetY() {
        return switchOffsetY;
    }

    public static class Builder {
        private boolean dialogTheme;
        private int dialogWidth;
        private int dialogHeight;
        private String authBGImgPath;
        private boolean navGone;
        private int numberColor = 0xFF333333;
        private int numberSize = 22;
        private int numberOffsetY;
        private String logBtnImgPath;
        private int logBtnWidth;
        private int logBtnHeight;
        private int logBtnOffsetY;
        private String logBtnText = "";
        private int logBtnTextColor = 0xFF000000;
        private int logBtnTextSize = 15;
        private String switchText = "";
        private int switchColor = 0xFF000000;
        private int switchSize = 12;
        private boolean switchHidden;
        private int switchOffsetY;

        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y, boolean isBottom, boolean isWebDialog) {
            this.dialogTheme = isDialog;
            this.dialogWidth = width;
            this.dialogHeight = height;
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            this.authBGImgPath = path;
            return this;
        }

        public Builder setAuthNavLayout(int color, int height, boolean transparent, boolean gone) {
            this.navGone = gone;
            return this;
        }

        public Builder setLogoImgView(String path, int width, int height, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            this.numberColor = color;
            this.numberSize = size;
            this.numberOffsetY = offsetY;
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String imgPath, int width, int height, int offsetY, int offsetYB, int offsetX) {
            this.logBtnImgPath = imgPath;
            this.logBtnWidth = width;
            this.logBtnHeight = height;
            this.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            this.logBtnText = text;
            this.logBtnTextColor = color;
            this.logBtnTextSize = size;
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            this.switchText = text;
            this.switchColor = color;
            this.switchSize = size;
            this.switchHidden = hidden;
            this.switchOffsetY = offsetY;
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
            return new OneLoginThemeConfig(this);
        }
    }
}
