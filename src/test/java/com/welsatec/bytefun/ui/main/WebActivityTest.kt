/*
 * Opens WebActivity with a "url" extra and checks that a valid address is loaded with JavaScript
 * on and the back button closes the screen, while an empty address is refused with a toast and
 * nothing is loaded.
 */
package com.welsatec.bytefun.ui.main

import android.content.Intent
import com.welsatec.bytefun.TestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private fun web(url: String) = Robolectric.buildActivity(WebActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url", url)).setup().get()

    @Test
    fun loadsTheUrlWithScriptsAndBackCloses() {
        // A page served by the fake server, so the loaded address is a real URL that can be
        // compared exactly.
        val url = TestKit.server().baseUrl() + "files/pages/course.html"
        val a = web(url)
        assertEquals(url, shadowOf(a.binding.webView).lastLoadedUrl)
        assertTrue(a.binding.webView.settings.javaScriptEnabled)
        a.binding.btnBack.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun anEmptyUrlIsRefused() {
        val a = web("")
        TestKit.idleUntil { ShadowToast.getTextOfLatestToast() == "url 地址有误" }
        // lastLoadedUrl stays null because the empty address never reaches the WebView.
        assertNull(shadowOf(a.binding.webView).lastLoadedUrl)
    }
}
