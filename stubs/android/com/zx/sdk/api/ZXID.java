// Stand-in for the device-id SDK: a device id and the time (epoch ms) it expires.
package com.zx.sdk.api;

public class ZXID {
    private final String value;
    private final long expiredTime;

    ZXID(String value, long expiredTime) {
        this.value = value;
        this.expiredTime = expiredTime;
    }

    public String getValue() {
        return value;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
