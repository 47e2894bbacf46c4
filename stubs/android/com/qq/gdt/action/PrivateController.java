// Stand-in for the ad-attribution SDK: the host's privacy controller (phone state allowed, device IMEI).
package com.qq.gdt.action;

public abstract class PrivateController {
    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();
}
