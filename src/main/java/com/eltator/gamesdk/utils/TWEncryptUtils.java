package com.eltator.gamesdk.utils;

import android.util.Base64;

import com.eltator.gamesdk.internal.MD5;

import java.nio.charset.StandardCharsets;

/**
 * Digest and reply decoding.
 */
public class TWEncryptUtils {

    /**
     * @return lower-case hex MD5 of text
     */
    public static String md5(String text) {
        return MD5.getMD5String(text);
    }

    /**
     * Decodes an encoded server reply: Base64 of UTF-8 text. Null gives "".
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static String decrypt(String text) {
        if (text == null) {
            return "";
        }
        return new String(Base64.decode(text.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
