// Stand-in for the device-id SDK: told whether the app may read the device state.
package com.zx.sdk.api;

public interface PermissionCallback {
    void onAuthorized();

    void onUnauthorized();
}
