// Stand-in for the device-id SDK: receives the device id, or the failure code and message.
package com.zx.sdk.api;

public interface ZXIDListener {
    void onSuccess(ZXID zxid);

    void onFailed(int code, String msg);
}
