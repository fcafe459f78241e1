/*
 * Computes MD5 hex digests. SignUtils uses them both to derive an app secret and to sign requests.
 */
package com.welsatec.bytefun.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff maps the signed byte to 0..255, so -1 prints as "ff". The %02x
                // format keeps the leading zero, so 0x0a prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard algorithm on Java platforms, so this branch is not expected to
            // run. It is rethrown unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
