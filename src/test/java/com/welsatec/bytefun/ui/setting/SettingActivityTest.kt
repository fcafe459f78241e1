/*
 * Builds SettingActivity and FeedBackActivity under Robolectric. The settings test checks the name
 * and version text, that the logo drawable appears, which screen and url each button opens, and
 * that back finishes the screen. The feedback test fills the two fields one at a time and checks
 * the toast after each submit.
 */
package com.welsatec.bytefun.ui.setting

import com.welsatec.bytefun.R
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.Urls
import com.welsatec.bytefun.ui.main.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun settingsShowLogoNameAndVersionAndOpenTheirPages() {
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The expected text is the app name resource, a space, then 1.3.2.
        assertEquals(a.getString(R.string.app_name) + " 1.3.2", a.binding.tvNameAndVersion.text.toString())
        // The logo arrives after setup, so the test waits for a drawable instead of checking it at
        // once.
        TestKit.idleUntil(what = "the logo") { a.binding.ivLogo.drawable != null }
        // Each click's started intent is reduced to its class name and "url" extra, in button
        // order; feedback carries no url, so it gives null.
        val opened = listOf(a.binding.btnUser, a.binding.btnPrivacy, a.binding.btnFeedBack).map {
            it.performClick()
            shadowOf(a).nextStartedActivity.let { i -> i.component!!.className to i.getStringExtra("url") }
        }
        assertEquals(listOf(WebActivity::class.java.name to Urls.USER_NOTICE, WebActivity::class.java.name to Urls.PRIVACY_NOTICE,
            FeedBackActivity::class.java.name to null), opened)
        a.binding.btnBack.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun feedbackRefusesAnEmptyFieldThenThanksAndCloses() {
        val a = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Each pair is a field to fill before the click and the toast that must follow: nothing
        // filled, then et1, then et2.
        for ((fill, message) in listOf(null to "请输入您要反馈的内容", a.binding.et1 to "请填写您的联系方式", a.binding.et2 to "提交成功")) {
            fill?.setText("filled")
            a.binding.btnOk.performClick()
            TestKit.idleUntil(what = message) { ShadowToast.getTextOfLatestToast() == message }
            // Only the last step, with both fields filled, may finish the screen; the two earlier
            // toasts leave it open.
            assertEquals(fill == a.binding.et2, a.isFinishing)
        }
    }
}
