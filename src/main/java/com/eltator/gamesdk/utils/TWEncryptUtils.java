/*
 * Wraps the internal MD5 helper and decodes Base64 server replies into UTF-8 text.
 */
package com.eltator.gamesdk.utils;

import android.util.Base64;

import com.eltator.gamesdk.internal.MD5;

import java.nio.charset.StandardCharsets;

public class TWEncryptUtils {

    public static String md5(String text) {
        return MD5.getMD5String(text);
    }

    /** Decodes a server reply: Base64 of UTF-8. */
    public static String decrypt(String text) {
        // A null text throws at trim, and invalid Base64 makes Base64.decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(text.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
