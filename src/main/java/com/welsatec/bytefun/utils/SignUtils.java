package com.welsatec.bytefun.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures: MD5 over the parameters sorted by name as "k=v&", followed by "key=" and
 * the secret.
 */
public class SignUtils {

    /** The secret that belongs to an app key: the MD5 of the key. */
    public static String getSecretByKey(String appKey) {
        return MD5Util.getMD5String(appKey);
    }

    /** A null value is signed as an empty string. */
    public static String getSignature(Map<String, String> params, String secret) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        s.append("key=").append(secret);
        return MD5Util.getMD5String(s.toString());
    }
}
