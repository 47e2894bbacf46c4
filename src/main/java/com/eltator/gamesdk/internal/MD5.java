package com.eltator.gamesdk.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    /**
     * @return the lower-case hex MD5 of the UTF-8 bytes (null is hashed as "")
     */
    public static String getMD5String(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // & 0xff stops sign extension, so each byte gives two hex digits: byte -1 yields
                // "ff", not "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 is always present on Android and the JDK.
            throw new IllegalStateException(e);
        }
    }
}
