/*
 * Encrypts a string with a built-in RSA public key and returns the ciphertext as one Base64
 * string. The UTF-8 bytes are cut into blocks of at most MAX_ENCRYPT_BLOCK bytes. Each block is
 * encrypted separately by the same cipher, and the outputs are joined in order before encoding.
 */
package com.eltator.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class TWRSAUtils {

    private static final String DEFAULT_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDOUWKjjg3cXVMMVgPSAnO8w7I3VpbN9DFDswy4Xrc0w2gySYC"
                    + "HeY/9NDBN8nA4LZHObcjZveF6UEPW6fhfyzrN/a5s5pZ1rA5wjsKfRdt+OHoIcCLXHmkpy68ZokZqIZQ"
                    + "SWW52eM6oK9vGwRlAOq8r5nL0EMk+yMMZQ5l8FDegQIDAQAB";
    /** PKCS#1 v1.5 with a 1024-bit key takes at most 128 - 11 bytes per block. */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String encryptWithDefault(String data) throws Exception {
        byte[] key = Base64.decode(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The key bytes are parsed as X.509 SubjectPublicKeyInfo; the key and cipher are built
        // anew on every call.
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 300-byte input gives blocks of 117, 117 and 66 bytes, and each becomes 128 bytes of
        // ciphertext with a 1024-bit key, so 384 bytes before Base64. An empty string gives no
        // blocks and "".
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            // doFinal resets the cipher after each block, so the same instance serves every block.
            out.write(cipher.doFinal(input, offset, Math.min(MAX_ENCRYPT_BLOCK, input.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
