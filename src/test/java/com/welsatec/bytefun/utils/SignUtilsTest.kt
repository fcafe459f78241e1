/*
 * Checks SignUtils.getSignature against an MD5 computed independently in the test.
 */
package com.welsatec.bytefun.utils

import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Lowercase hex, two digits per byte.
 */
private fun md5(s: String) =
    MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

/** http/Api.kt signs every learn-words request; the stand-in server refuses a wrong sign. */
class SignUtilsTest {
    @Test
    fun signsParamsSortedByNameWithTheKeysSecret() {
        val params = hashMapOf("token" to "t1", "appKey" to "K", "channel" to "official")
        val sign = SignUtils.getSignature(params, SignUtils.getSecretByKey("K"))
        // Sorted by name: appKey, channel, token, then "&key=" with the MD5 of "K", and the whole
        // string hashed again.
        assertEquals(md5("appKey=K&channel=official&token=t1&key=" + md5("K")), sign)
    }
}
