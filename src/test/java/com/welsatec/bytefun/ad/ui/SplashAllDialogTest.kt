/*
 * Drives SplashAllDialog through its four ad codes against the stub server. The first code shows a
 * splash, and the later codes act as backups when a code yields no ad. Shows and clicks are
 * reported as events and exposures, each shown ad counts down, and the dialog removes itself at
 * the end. Time moves only through the main looper, in 50 ms steps, so countdown ticks run in
 * order. Further cases take the network away and expect completion at once, and give a code an
 * unhandled resource so the chain falls through to its backups.
 */
package com.welsatec.bytefun.ad.ui

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welsatec.bytefun.R
import com.welsatec.bytefun.TestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashAllDialogTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val fm get() = activity.supportFragmentManager

    /** Moves the main looper's clock on, in steps, as the countdowns run. */
    private fun advance(ms: Long) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * Each recorded event becomes type:positionID, so a show of splash_tt reads 0:splash_tt and
     * its click reads 1:splash_tt.
     */
    private fun events(server: stubserver.StubServer) = server.adEvents().map { it["type"] + ":" + it["positionID"] }

    @Test
    fun chainWithAdsShowsCountsDownReportsAndEnds() {
        val server = TestKit.server()
        val dialog = SplashAllDialog.newInstance("splash_tt", "absent_a", "splash_no_fill", "native_gdt")
        dialog.show(fm, "splash")

        // A: the Pangle splash shows and its show is reported; a tap reports the click.
        TestKit.idleUntil(20000, "splash A shown") { events(server) == listOf("0:splash_tt") }
        // The shown ad's view is the container's first child, and a click on it is what the second
        // event records.
        dialog.binding.adContainer.getChildAt(0).performClick()
        TestKit.idleUntil(what = "click reported") { events(server) == listOf("0:splash_tt", "1:splash_tt") }
        TestKit.idleUntil(what = "exposure") { server.adExposures().map { it["adCode"] } == listOf("splash_tt") }

        // After A's countdown, B has no ad, so B's native backup shows with its title and counts down.
        advance(4200)
        // vNa2 is the layout B's native backup is shown in.
        val backup = dialog.binding.vNa2.root
        TestKit.idleUntil(what = "B backup shown") { "0:native_gdt" in events(server) }
        assertTrue(backup.isShown)
        assertEquals("Ad 1", backup.findViewById<TextView>(R.id.tv_ads_title).text)
        // 1100 ms after the backup shows, one second has ticked off, so the skip label reads 4s.
        advance(1100)
        assertEquals("4s | 跳过", backup.findViewById<TextView>(R.id.skip_view).text)

        // 5000 ms more outlasts the backup's remaining countdown, after which the dialog removes
        // itself and its tag no longer resolves.
        advance(5000)
        assertNull("dialog ended", fm.findFragmentByTag("splash"))
    }

    @Test
    fun chainWithoutAdsEndsAndOfflineCompletesAtOnce() {
        val server = TestKit.server()
        SplashAllDialog.newInstance("none_a", "none_a1", "none_b", "none_b1").show(fm, "splash")
        TestKit.idleUntil(20000, "dialog dismissed") { fm.findFragmentByTag("splash") == null }
        // With no ad anywhere, each code is asked exactly once in chain order, and nothing is
        // reported.
        assertEquals(listOf("none_a", "none_a1", "none_b", "none_b1"), server.adConfigRequests())
        assertEquals(emptyList<String>(), events(server))

        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how the offline case is set up.
        shadowOf(cm).setActiveNetworkInfo(null)
        var completed = false
        SplashAllDialog.newInstance("splash_tt", "native_gdt", "splash_gdt", "native_gdt")
            .apply { onSplashCompleted = { completed = true } }.show(fm, "offline")
        // A single idle is enough, because offline the dialog completes without waiting on any
        // countdown.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(completed)
        // The count is still the four from the first chain, so offline the dialog asks for no
        // configs at all.
        assertEquals(4, server.adConfigRequests().size)
    }

    @Test
    fun anAdOfAnUnknownSourceFailsOnToTheBackups() {
        val server = TestKit.server()
        // other_a passes the config rules (status 200, a detail and switches), but its resource
        // value is one the dialog has no source for, so it fails and the chain asks the three
        // backups.
        server.setData("ads.json", """{"configs": {"other_a": {"status": 200, "detail": {"adsId": "1", "resource": 3,
            "commonSwitch": [{"appId": "1", "adsId": "1"}]}}}}""")
        SplashAllDialog.newInstance("other_a", "none_a1", "none_b", "none_b1").show(fm, "splash")
        TestKit.idleUntil(what = "dialog dismissed") { fm.findFragmentByTag("splash") == null }
        assertEquals(listOf("other_a", "none_a1", "none_b", "none_b1"), server.adConfigRequests())
    }
}
