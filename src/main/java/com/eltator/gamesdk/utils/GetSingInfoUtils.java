/*
 * Hashes the app's first signing certificate with a named MessageDigest algorithm and prints the
 * result through hex. SafeLibUtil also uses hex to print MAC addresses.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** Digests of the first signing certificate as "AB:01:..", "" when unavailable. */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA-256");
    }

    private static String digest(Context context, String algorithm) {
        try {
            // A null result from packageInfo, a missing signature or an unknown algorithm all
            // throw here, and each is caught as "".
            Signature signature = CommonFunctionUtils.packageInfo(context, PackageManager.GET_SIGNATURES).signatures[0];
            return hex(MessageDigest.getInstance(algorithm).digest(signature.toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The separator goes before every byte except the first, so an empty array gives ""
            // and {0x0A, (byte) 0xFF} gives "0A:FF".
            if (sb.length() > 0) {
                sb.append(':');
            }
            // b & 0xff turns a negative byte such as -1 into 255, so it prints as FF.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
