/*
 * Runs SplashActivity twice with the privacy notice already accepted: first with saved device ids
 * equal to the current readings, then with only the saved oaid changed.
 */
package com.welsatec.bytefun.ui.main

import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.AppEnterConfig
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.http.bean.DeviceParamDto
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Splash keeps the stored union id while the device ids it was issued for are unchanged, and asks
 * device/uid for a new one as soon as one of them differs.
 */
@RunWith(RobolectricTestRunner::class)
class SplashUnionIdTest {

    @Test
    fun unionIdIsRequestedAgainOnlyWhenADeviceIdChanged() {
        TestKit.server()
        AppEnterConfig.isAgreePrivacy = true
        // The saved ids are the device's current readings, so the first run finds nothing changed.
        val device = DeviceParamDto().apply {
            imei = BaseHttpParamUtils.getImei2()
            oaid = BaseHttpParamUtils.getOaid2()
            androidId = BaseHttpParamUtils.getAndroidId2()
        }
        FzPref.reportInfoUnionId = "kept"
        FzPref.saveDeviceParamDto(device)
        runSplash()
        assertEquals("kept", FzPref.reportInfoUnionId)

        // apply changes the same object in place before saving it again, so only the oaid differs
        // from the first run.
        FzPref.saveDeviceParamDto(device.apply { oaid = "another-oaid" })
        runSplash()
        assertNotEquals("kept", FzPref.reportInfoUnionId)
        // The stored oaid is replaced with the one read from the device.
        assertEquals(BaseHttpParamUtils.getOaid2(), FzPref.getDeviceParamDto()!!.oaid)
    }

    private fun runSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A finishing splash is taken as the sign that the start has ended, waiting up to 10 000
        // ms.
        TestKit.idleUntil(10000, "splash opens home") { splash.isFinishing }
    }
}
