/*
 * Robolectric tests check the welcome pager's skip buttons and the splash screen's routing. Each
 * pager page, in both WelcomeActivity classes, must open HomeActivity and finish. SplashActivity
 * logs an event, waits at least two seconds, then opens the guide or home depending on
 * AppEnterConfig.isAgreePrivacy.
 */
package com.welsatec.bytefun.ui.welcome

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.welsatec.bytefun.R
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.AppEnterConfig
import com.welsatec.bytefun.ui.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Test
    fun skipOnEachOfTheThreePagesOpensHome() {
        // Both WelcomeActivity classes, including the one in the unused package, must pass the
        // same checks.
        for (cls in listOf(WelcomeActivity::class.java, com.welsatec.bytefun.unused.WelcomeActivity::class.java)) {
            val pages = (0..2).map { page ->
                val a: FragmentActivity = Robolectric.buildActivity(cls).setup().get()
                val pager = a.findViewById<ViewPager>(R.id.pager)
                assertEquals(3, pager.adapter!!.count)
                pager.currentItem = page
                TestKit.idleUntil { true }
                // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>",
                // which is how the page's fragment is found.
                val fragment = a.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$page")!!
                fragment.requireView().findViewById<View>(R.id.btnSkip).performClick()
                assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
                assertTrue(a.isFinishing)
                fragment.javaClass.simpleName
            }
            // The page fragment classes must appear in this order across positions 0 to 2.
            assertEquals(listOf("PageA", "PageB", "PageC"), pages)
        }
    }

    @Test
    fun secondSplashLogsItsEventWaitsAndOpensTheGuideBeforeThePrivacyIsAgreedThenHome() {
        // When privacy is not yet agreed, the splash opens WelcomeActivity; once it is agreed, the
        // splash opens HomeActivity.
        for ((agreed, next) in listOf(false to WelcomeActivity::class.java, true to HomeActivity::class.java)) {
            AppEnterConfig.isAgreePrivacy = agreed
            val started = System.currentTimeMillis()
            val a: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "event test" })
            TestKit.idleUntil(what = next.simpleName) { shadowOf(a).peekNextStartedActivity() != null }
            // The wall-clock check makes sure the splash held for at least 2000 ms before moving
            // on.
            assertTrue(System.currentTimeMillis() - started >= 2000)
            assertEquals(next.name, shadowOf(a).nextStartedActivity.component!!.className)
            assertTrue(a.isFinishing)
        }
    }
}
