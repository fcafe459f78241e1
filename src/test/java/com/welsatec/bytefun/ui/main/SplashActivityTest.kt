/*
 * Drives SplashActivity from its privacy notice through to HomeActivity against the fake server
 * and checks what each path stores and reports. Each test starts as a new install, and the @After
 * step clears AggAgentManager's cachedEvents by reflection so events cached during one test never
 * reach the next. startToHome waits until an activity is started, then requires it to be Home and
 * the splash to be finishing. eventsArrive polls the analytics bodies the server received until
 * every given activeType has appeared.
 */
package com.welsatec.bytefun.ui.main

import android.os.Build
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import com.google.gson.JsonParser
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.AggAgentManager
import com.welsatec.bytefun.config.AppEnterConfig
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.Urls
import com.welsatec.bytefun.config.UserSwitch
import com.welsatec.bytefun.http.bean.DeviceParamDto
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = TestKit.server()

    @Before
    fun newInstall() = TestKit.newInstall()

    /** A refused or unfinished start's cached events end with its process; they don't go into the next test. */
    @After
    fun endProcess() {
        (AggAgentManager::class.java.getDeclaredField("cachedEvents").apply { isAccessible = true }.get(AggAgentManager) as MutableList<*>).clear()
    }

    private fun eventsArrive(vararg types: String) = TestKit.idleUntil(10_000, "activation events") {
        // Each body is parsed as a JSON object and its activeType read as a string; containsAll
        // means order and extra events do not matter.
        server.analyticsBodies().map { JsonParser.parseString(it).asJsonObject["activeType"].asString }.containsAll(types.toList())
    }

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * The cast is non-null, so a missing "permissionNotice" fragment fails the test at this point.
     */
    private fun notice(a: SplashActivity) = a.supportFragmentManager.findFragmentByTag("permissionNotice") as PermissionNotice

    /** Runs the splash until it opens Home. */
    private fun startToHome(a: SplashActivity) {
        // peek leaves the started intent in place for the next line, which takes it.
        TestKit.idleUntil(10_000, "Home") { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun refusingThePrivacyNoticeEndsStartup() {
        val a = splash()
        // Rejecting must finish the splash, start nothing and leave the privacy flag false.
        notice(a).binding.btnReject.performClick()
        TestKit.idleUntil { a.isFinishing }
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(AppEnterConfig.isAgreePrivacy)
    }

    @Test
    fun noticeLinksOpenTheWebPageAndBackReturnsToTheNotice() {
        val a = splash()
        val content = notice(a).binding.tvContent
        // The spans are zipped with the two urls in the order getSpans returns them, the user
        // notice first and then the privacy notice.
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        for ((link, url) in links.zip(listOf(Urls.USER_NOTICE, Urls.PRIVACY_NOTICE))) {
            link.onClick(content)
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
            // The captured intent is used to build the web screen, so its url extra is the one the
            // link sent.
            val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            web.binding.btnBack.performClick()
            assertTrue(web.isFinishing)
        }
        assertTrue(notice(a).isResumed)
    }

    @Test
    fun acceptingFetchesSwitchUidAndReportThenOpensHome() {
        val a = splash()
        notice(a).binding.btnAccept.performClick()
        startToHome(a)
        assertTrue(AppEnterConfig.isAgreePrivacy)
        assertTrue(UserSwitch.globalSwitch)
        val uid = FzPref.reportInfoUnionId
        assertTrue(uid.isNotEmpty())
        // Exactly one device report is expected, carrying the new uid and app version 1.3.2.
        assertEquals(listOf(uid to "1.3.2"), server.deviceReports().map { it["unionId"] to it["appVersion"] })
        assertTrue(FzPref.reportDeviceInfoSucc)
        // The cached start, union-id and device-info events reach the analytics collector.
        eventsArrive("2", "5", "6")
    }

    @Test
    fun anInterruptedPermissionRequestStillOpensHome() {
        AppEnterConfig.isAgreePrivacy = true
        val sdk = Build.VERSION.SDK_INT
        // The real SDK level is restored in finally, so later tests see it even if building the
        // splash throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P) // asks below Q only
        val a = try {
            splash().also { a -> TestKit.idleUntil(10_000, "permission request") { shadowOf(a).lastRequestedPermission != null } }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // Takes the started prompt off the queue so startToHome sees Home as the next started
        // activity.
        shadowOf(a).nextStartedActivity // the system's permission prompt
        // Empty permission and result arrays reproduce a request that ended without an answer.
        a.onRequestPermissionsResult(shadowOf(a).lastRequestedPermission.requestCode, arrayOf(), IntArray(0))
        startToHome(a)
    }

    @Test
    fun emptyDeviceFieldsCountAsUnchangedAndKeepTheSavedValues() {
        AppEnterConfig.isAgreePrivacy = true
        FzPref.reportInfoUnionId = "kept-uid"
        // The saved oaid equals the device's current one, so only the empty imei and android id
        // read here can differ from the saved values.
        FzPref.saveDeviceParamDto(DeviceParamDto().apply {
            imei = "saved-imei"; oaid = BaseHttpParamUtils.getOaid2(); androidId = "saved-android-id"
        })
        // This device gives no imei and no android id.
        startToHome(splash())
        assertEquals("kept-uid", FzPref.reportInfoUnionId)

        // A new android id asks for a new uid; the empty imei keeps the saved one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "new-android-id")
        // The second run reads the new android id, which differs from "saved-android-id", so a new
        // uid is requested.
        startToHome(splash())
        assertNotEquals("kept-uid", FzPref.reportInfoUnionId)
        assertEquals("saved-imei" to "new-android-id", FzPref.getDeviceParamDto()!!.let { it.imei to it.androidId })
        eventsArrive("5", "6")
    }
}
