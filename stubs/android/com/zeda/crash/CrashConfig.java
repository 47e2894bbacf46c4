/*
 * Stand-in for the outside crash-capture SDK: its configuration (log switch, exception callback,
 * seconds to wait before handing over to the previous handler, platform, host SDK version).
 */
package com.zeda.crash;

public class CrashConfig {
    private final boolean showLog;
    private final HandleExceptionCallback exceptionCallback;
    private final int sleepSecond;
    private final int platform;
    private final String sdkVersion;

    private CrashConfig(Builder builder) {
        this.showLog = builder.showLog;
        this.exceptionCallback = builder.exceptionCallback;
        this.sleepSecond = builder.sleepSecond;
        this.platform = builder.platform;
        this.sdkVersion = builder.sdkVersion;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public HandleExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    public int getSleepSecond() {
        return sleepSecond;
    }

    public int getPlatform() {
        return platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public static class Builder {
        private boolean showLog;
        private HandleExceptionCallback exceptionCallback;
        private int sleepSecond;
        private int platform;
        private String sdkVersion;

        public Builder showLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setExceptionCallback(HandleExceptionCallback callback) {
            this.exceptionCallback = callback;
            return this;
        }

        public Builder setSleepSecond(int sleepSecond) {
            this.sleepSecond = sleepSecond;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public CrashConfig build() {
            return new CrashConfig(this);
        }
    }
}
