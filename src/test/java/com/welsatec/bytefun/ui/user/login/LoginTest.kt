/*
 * Robolectric tests drive the phone-code and WeChat login screens against the TestKit server, then
 * check what lands in FzPref and in the server's user records. setUp clears the token and cached
 * user info before every test, and tearDown undoes any RxJava scheduler hook. The countdown test
 * swaps the computation scheduler for a TestScheduler, so the resend timer moves only when the
 * test advances it. Screens are built directly or picked up with TestKit.launchNext after a click
 * starts them; finished ones go through close. Every wait uses idleUntil with a label naming its
 * condition.
 */
package com.welsatec.bytefun.ui.user.login

import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.TestKit.idleUntil
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.getCacheUserInfo
import com.welsatec.bytefun.http.UserRepo
import com.welsatec.bytefun.wxapi.WXEntryActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * requestCode, the smsCode reads and the userByToken lookups all go to this server.
     */
    private val server = TestKit.server()
    private val phone = "13800138000"

    @Before
    fun setUp() {
        TestKit.freshBroadcasts()
        FzPref.token = ""
        FzPref.userInfo = ""
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Has the stand-in make a code for the phone, as a first tap on "get code" would. */
    private fun requestCode(): String {
        var sent = false
        // The callback only raises the flag; idleUntil then waits for it before the code is read
        // back.
        UserRepo.getVerCode(phone, 1).subscribe { sent = true }
        idleUntil(what = "code") { sent }
        // The !! fails the test when the server holds no code for the phone.
        return server.smsCode(phone)!!
    }

    /** What the system does once a screen has finished. */
    private fun close(c: ActivityController<*>) {
        // Asserting first makes a screen that never finished fail here, rather than being torn
        // down anyway.
        assertTrue(c.get().isFinishing)
        c.pause().stop().destroy()
    }

    @Test
    fun phoneCodeThenLoginStoresUserAndClosesScreens() {
        val clock = TestScheduler()
        // With this hook, the resend countdown ticks only on clock.advanceTimeBy, never on wall
        // time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().binding.tvPhoneLogin.performClick()
        // Opens the PhoneLoginActivity that the click on the first screen started.
        val screen = TestKit.launchNext(PhoneLoginActivity::class.java)
        val b = screen.get().binding
        b.etPhone.setText(phone)
        b.tvObtainCode.performClick()
        idleUntil(what = "code sent") { toast() == "验证码发送成功" }
        val code = server.smsCode(phone)!!
        // One simulated second in, the button reads 60s and can't be tapped.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idleUntil(what = "countdown") { b.tvObtainCode.text == "60s" }
        assertFalse(b.tvObtainCode.isClickable)
        // Sixty more seconds (61 in all) run the countdown out, which brings back the re-request
        // text and clickability.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        idleUntil(what = "countdown end") { b.tvObtainCode.text == "重新获取验证码" }
        assertTrue(b.tvObtainCode.isClickable)

        b.etCode.setText(code)
        b.rlPhoneLogin.performClick()
        idleUntil(what = "login") { screen.get().isFinishing }
        close(screen)
        // Both screens are closed before waiting, since the cache may be written after they
        // finish.
        close(login)
        idleUntil(what = "user info cached") { getCacheUserInfo() != null }
        // The token saved by the login must map back to the user with this phone.
        assertEquals(phone, server.userByToken(FzPref.token).phone)
        // A phone login caches userType 1 and the phone as nickname; the WeChat test expects
        // userType 2.
        assertEquals(1, getCacheUserInfo()!!.userType)
        assertEquals(phone, getCacheUserInfo()!!.nickname)
    }

    @Test
    fun badPhoneAndWrongCodeAreRefusedWithTheServersMessage() {
        val screen = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup()
        val b = screen.get().binding
        b.etPhone.setText("12012345678")
        b.tvObtainCode.performClick()
        idleUntil(what = "bad phone") { toast() == "手机号格式不正确" }
        // No code exists for the refused number, so the check happened before any code was sent.
        assertNull(server.smsCode("12012345678"))
        b.etPhone.setText(phone)
        // Adds one to each digit, wrapping 9 to 0: "4096" becomes "5107", so every digit differs
        // from the real code.
        b.etCode.setText(requestCode().map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        b.rlPhoneLogin.performClick()
        idleUntil(what = "wrong code") { toast() == "验证码错误" }
        // The token still holds the value setUp wrote, and the screen stays open.
        assertEquals("", FzPref.token)
        assertFalse(screen.get().isFinishing)
    }

    @Test
    fun loadingClosesWhenTheUserCallIsSwallowed() {
        // The user record is fetched before the token is cleared, so the test can disable that
        // user later.
        val user = server.userByToken(TestKit.loginPhone(server, phone))
        FzPref.token = ""
        // The code is requested while the user is still enabled.
        val code = requestCode()
        user.disabled = true
        val screen = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup()
        val b = screen.get().binding
        b.etPhone.setText(phone)
        b.tvObtainCode.performClick()
        // Once disabled, even the code request is refused.
        idleUntil(what = "get code refused") { toast() == "当前用户被禁用" }
        idleUntil(what = "loading closed") { screen.get().supportFragmentManager.findFragmentByTag("loading") == null }
        // Any later toast, whatever its text, marks the login attempt's refusal.
        val shown = ShadowToast.shownToastCount()
        b.etCode.setText(code)
        b.rlPhoneLogin.performClick()
        idleUntil(what = "login refused") { ShadowToast.shownToastCount() > shown }
        // After each refusal the fragment tagged "loading" must be gone.
        idleUntil(what = "loading closed") { screen.get().supportFragmentManager.findFragmentByTag("loading") == null }
    }

    @Test
    fun wechatLoginFromBothScreensFindsTheSameUser() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().binding.tvWechatLogin.performClick()
        // The WeChat entry screen started by the click must finish on its own; close asserts that.
        close(TestKit.launchNext(WXEntryActivity::class.java))
        idleUntil(what = "wechat login") { login.get().isFinishing }
        close(login)
        val user = server.userByToken(FzPref.token)
        assertEquals(2, user.userType)
        idleUntil(what = "first user info cached") { getCacheUserInfo()?.userType == 2 }
        // Clearing the cache makes the later wait see a fresh write from the second login.
        FzPref.userInfo = ""

        val screen = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup()
        screen.get().binding.llWechatLogin.performClick()
        close(TestKit.launchNext(WXEntryActivity::class.java))
        idleUntil(what = "wechat login again") { screen.get().isFinishing }
        close(screen)
        // Logging in from the phone screen's WeChat button finds the same user id.
        assertEquals(user.id, server.userByToken(FzPref.token).id)
        idleUntil(what = "user info cached") { getCacheUserInfo()?.userType == 2 }

        user.disabled = true
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup()
        again.get().binding.tvWechatLogin.performClick()
        close(TestKit.launchNext(WXEntryActivity::class.java))
        idleUntil(what = "login refused") { toast() == "当前用户被禁用" }
        idleUntil(what = "loading closed") { again.get().supportFragmentManager.findFragmentByTag("loading") == null }
        // The refused screen stays open.
        assertFalse(again.get().isFinishing)
    }
}
