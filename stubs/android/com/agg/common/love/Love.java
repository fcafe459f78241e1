// Stand-in for the maker's native crypto library (com.agg.common.love.Love), which no registry serves.
// Real AES for the request bodies and an RSA public key whose private half the stand-in server
// (stubs/server/data/rsa-private-key.txt) holds. The string decoding (d, oe, od) decodes nothing.
package com.agg.common.love;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Love {
    /** X.509 public key, Base64; the stand-in server holds the private half. */
    static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4S+92mIxrhgBdx1Bc3BSj8uyk9YJmwkh3TVtdFgSa3IVHxgWEHDbv7cyHY/L/8PSMkNfmdiUOnuSaIFf9P1nDN5qLcjekWvexyjDs67kekdaj8Yc+lQRHOyYjx678xIOx8ja5R2RaV8RbEuY2jurIq8uUckqQSHxhzviLdAoet4KG95+ReFkEKichwCNSog/6E0chnLIIvkk1FJYfHbQpqflUCC31X4bmVZ8LY0IxYuxUnQ0+z3LBttdC6JJBb8DEyrPA+JUf2e/A5CgndcK1/Pm82q9FKirOVA1JiRgGIOikdFPvOG6JDQB84odUW2EiRyj9ee9nxnM03MW8bHnUQIDAQAB";
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private Love() {
    }

    /** The real library loads its .so here; nothing to load in the stand-in. */
    public static void loadSo() {
    }

    /** A fresh 16-character AES-128 key. */
    public static String g(Context context, String type) {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /** The RSA public key for this product line. */
    public static String gr(Context context, int coid, int ncoid) {
        return PUBLIC_KEY;
    }

    /** AES/ECB/PKCS5Padding of the UTF-8 text, Base64 without line breaks. */
    public static String e(Context context, String plain, String key) {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    /** The reverse of {@link #e}. */
    public static String d2(Context context, String cipher, String key) {
        return new String(aes(Cipher.DECRYPT_MODE, Base64.decode(cipher, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    public static String d(Context context, String origin) {
        return null;
    }

    public static String oe(Context context, String origin) {
        return null;
    }

    public static String od(Context context, String origin) {
        return null;
    }

    private static byte[] aes(int mode, byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
