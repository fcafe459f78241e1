/*
 * Makes request values: a lowercase id joining epoch seconds and a random UUID, an MD5 signature
 * of a lowercased parameter salted with a hashed fixed key, and epoch seconds.
 */
package com.welsatec.bytefun.utils.encrypt;

import com.welsatec.bytefun.utils.MD5Util;

import java.util.UUID;

public class EncodeUtils {
    public static String getTid() {
        UUID uuid = UUID.randomUUID();
        String tid = getTime() + "," + uuid;
        return tid.toLowerCase();
    }

    public static String getSign(String param) {
        String key = "YOUR_SIGN_KEY";
        key = MD5Util.getMD5String(key);
        // The key is hashed twice, so the signature is MD5(lower(param) + MD5(key)).
        key = MD5Util.getMD5String(param.toLowerCase() + key);
        return key;
    }


    public static String getTime() {
        long time = System.currentTimeMillis() / 1000;//转化为秒
        return String.valueOf(time);
    }

    public static Long getTimestamp() {
        long time = System.currentTimeMillis() / 1000;//转化为秒
        return time;
    }
}
