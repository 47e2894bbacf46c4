// Stand-in for the crash-capture SDK's configuration: only the exception callback is used.
package com.zeda.crash;

public class CrashConfig {
    private HandleExceptionCallback exceptionCallback;

    public HandleExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    public static class Builder {
        private final CrashConfig config = new CrashConfig();

        public Builder showLog(boolean showLog) {
            return this;
        }

        public Builder setExceptionCallback(HandleExceptionCallback callback) {
            config.exceptionCallback = callback;
            return this;
        }

        public Builder setSleepSecond(int sleepSecond) {
            return this;
        }

        public Builder setPlatform(int platform) {
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            return this;
        }

        public CrashConfig build() {
            return config;
        }
    }
}
