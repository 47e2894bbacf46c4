/*
 * Holds one public mutable static flag that starts as false.
 */
package com.eltator.game.sdk;

public class TWConstants {

    /** 是否切换账号 */
    public static boolean ISUPDATA_ACCOUNT = false;
}
