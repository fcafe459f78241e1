/*
 * Checks that an ad config fetched by code comes back on the main thread, and that it comes back
 * null unless the server's answer has status 200, a detail and switches. It also checks that only
 * valid configs are cached. The load helper starts toAdConfig and idles until its callback sets
 * done, so each test reads the result in order. The stub server records every config request,
 * which is how a cached answer is told apart from a fresh fetch.
 */
package com.welsatec.bytefun.ad

import android.os.Looper
import com.welsatec.bytefun.TestKit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdConfigTest {

    /** Loads the code's config; the callback must come on the main thread. */
    private fun load(code: String): AdConfig? {
        // done is set only inside the callback, and idleUntil polls it, so a callback that never
        // arrives fails the wait named after the code.
        var done = false
        var result: AdConfig? = null
        code.toAdConfig { config ->
            assertTrue("callback on the main thread", Looper.myLooper() == Looper.getMainLooper())
            result = config
            done = true
        }
        TestKit.idleUntil(what = "config of $code") { done }
        return result
    }

    @Test
    fun configIsValidOnlyWithStatus200ADetailAndSwitchesAndOnlyThenCached() {
        val server = TestKit.server()
        for (code in listOf("bad_status", "no_detail", "no_switch", "absent_code")) {
            assertNull(code, load(code))
        }
        val param = load("native_cache")!!.toAdParam()
        assertEquals(listOf("9000000105", "1100000102"), listOf(param.adsId, param.appId))

        // Within the cache time the valid config comes from the cache, an invalid one is asked again.
        assertEquals("9000000105", load("native_cache")!!.detail!!.adsId)
        assertNull(load("no_switch"))
        // Six requests are expected: the four invalid codes, native_cache once because its second
        // load came from the cache, and no_switch a second time because an invalid config is not
        // kept.
        assertEquals(listOf("bad_status", "no_detail", "no_switch", "absent_code", "native_cache", "no_switch"),
            server.adConfigRequests())
    }

    @Test
    fun aSwitchCheckLeavesTheConfigToBeAsked() {
        val server = TestKit.server()
        // The request list below holds splash_gdt once, so the switch check and the later load
        // together reach the config endpoint a single time.
        assertEquals(true, runBlocking { "splash_gdt".isOpenAsync() })
        assertEquals("9000000102", load("splash_gdt")!!.detail!!.adsId)
        assertEquals(listOf("splash_gdt"), server.adConfigRequests())
    }
}
