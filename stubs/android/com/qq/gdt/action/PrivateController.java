/*
 * Stand-in for the outside ad-attribution action-reporting SDK: the host's privacy controller,
 * asked whether phone state may be read and for the device IMEI.
 */
package com.qq.gdt.action;

public abstract class PrivateController {
    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();
}
