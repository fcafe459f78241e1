/*
 * Checks EncodeUtils's _tid format and that _sign derives from it.
 */
package com.welsatec.bytefun.utils.encrypt

import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** AddParamsInterceptor sends _tid and _sign on every request; _sign proves the tid. */
class EncodeUtilsTest {
    private fun md5(s: String) =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun signIsMd5OfTheTidAndTheHashedSignKey() {
        val tid = EncodeUtils.getTid()
        // Ten digits, a comma, then 36 hex digits and hyphens.
        assertTrue(tid, tid.matches(Regex("\\d{10},[0-9a-f-]{36}")))
        // The expected sign is the MD5 of the tid joined with the MD5 of the sign key.
        assertEquals(md5(tid + md5("YOUR_SIGN_KEY")), EncodeUtils.getSign(tid))
    }
}
