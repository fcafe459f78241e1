// Stand-in for the maker's RSA helper (com.agg.common.utils.RSAEncrypt), which no registry serves.
package com.agg.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAEncrypt {
    private RSAEncrypt() {
    }

    /** RSA/ECB/PKCS1Padding of the UTF-8 text with the Base64 X.509 key; the result in Base64. */
    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
