package com.welsatec.bytefun

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** What every screen test shares: the stand-in server and waiting for the main looper. */
object TestKit {
    /** The one in-process stand-in server, with its state cleared for the next test. */
    fun server(): StubServer = StubServer.ensureStarted().apply { reset() }

    /** Idles the main looper until [done] holds (network replies arrive from IO threads). */
    fun idleUntil(timeoutMs: Long = 5000, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
