/*
 * Robolectric tests for UserCenterActivity's VIP purchase flow and for its pay dialogs. setUp
 * clears the token, cached user, unpaid type and broadcasts, so each test starts logged out with a
 * fixed union id. Each test logs in as a guest or by phone and opens the page with page, which
 * waits until the price, the nickname and both unpaid-order queries are in. It then clicks a pay
 * button and plays the payment answer back through wechatAnswers, a toast or a broadcast. Outcomes
 * are read from the server's last order id, toasts, view visibility and log lines.
 */
package com.welsatec.bytefun.ui.user

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.R
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.TestKit.idleUntil
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.http.UserRepo
import com.welsatec.bytefun.ui.main.WebActivity
import com.welsatec.bytefun.ui.user.login.LoginActivity
import com.welsatec.bytefun.ui.user.login.PhoneLoginActivity
import com.welsatec.bytefun.ui.user.pay.PayDialog
import com.welsatec.bytefun.ui.user.pay.VipOpenDialog
import com.welsatec.bytefun.ui.user.pay.VipTipDialog
import com.welsatec.bytefun.utils.DateUtils
import com.welsatec.bytefun.wxapi.WXPayEntryActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MemberTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and no
     * orders or SMS codes carry over.
     */
    private val server = TestKit.server()
    /**
     * Differs from Accounts.PHONE; the page shows it masked as 139****9000.
     */
    private val phone = "13900139000"

    @Before
    fun setUp() {
        TestKit.freshBroadcasts()
        FzPref.token = ""
        FzPref.userInfo = ""
        FzPref.unpaidType = ""
        FzPref.reportInfoUnionId = "member-test-device"
    }

    /**
     * Needed because the countdown test sends the computation scheduler to a TestScheduler.
     * Without the reset, later tests would run on a clock that only moves by hand.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * The same guest login as Accounts.guest, but it neither fetches nor caches the user info, and
     * it keeps setUp's union id.
     */
    private fun guest() {
        var token: String? = null
        UserRepo.login("", "", "", 0).subscribe { token = it.result }
        idleUntil(what = "guest login") { token != null }
        FzPref.token = token!!
    }

    /**
     * The user centre, once it shows the user and the VIP price and both of its unpaid-order
     * queries (without and with the product's ids) have answered, so neither can answer after a payment.
     */
    private fun page(nickname: String): ActivityController<UserCenterActivity> {
        val c = Robolectric.buildActivity(UserCenterActivity::class.java).setup()
        // All conditions are polled together. The nickname is either the masked phone or the guest
        // label, and the price is the VIP price, so the wait also covers the user-info and price
        // requests.
        idleUntil(what = "page") {
            text(c, R.id.tv_nickname) == nickname && price(c).text == "¥68" &&
                ShadowLog.getLogsForTag("MemberFragment").count { it.msg.startsWith("getUnpaidOrder code") } >= 2
        }
        return c
    }

    /**
     * The lookup goes through sale_layout because tv_vip_price is also an id inside the sale rows
     * on this same page.
     */
    private fun price(c: ActivityController<*>): TextView =
        c.get().findViewById<View>(R.id.sale_layout).findViewById(R.id.tv_vip_price)

    private fun text(c: ActivityController<*>, id: Int) = c.get().findViewById<TextView>(id).text.toString()

    private fun view(c: ActivityController<*>, id: Int): View = c.get().findViewById(id)

    /** The stand-in WeChat answers the PayReq through WXPayEntryActivity; returns its prepay id. */
    private fun wechatAnswers(): String {
        // The PayReq start is recorded on the application, not on the page, so the application's
        // shadow is polled before launchNext builds WXPayEntryActivity from it.
        idleUntil(what = "PayReq") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val entry = TestKit.launchNext(WXPayEntryActivity::class.java)
        // The entry screen must already be finishing once it has been set up.
        assertTrue(entry.get().isFinishing)
        // Callers expect this prepay id to begin with wx followed by the order id, which ties a
        // WeChat request to its order.
        return entry.get().intent.getStringExtra("com.tencent.mm.opensdk.standin.prepayId")!!
    }

    @Test
    fun pageShowsUserOfferAndAgreement() {
        val clock = TestScheduler()
        // From here every computation-scheduler use gets this TestScheduler, so the promotion
        // countdown moves only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        guest()
        val c = page("未登录")
        assertEquals(View.GONE, view(c, R.id.iv_level_flag).visibility)
        assertEquals("原价:198", text(c, R.id.tv_original_price))
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        // The expected label is built with DateUtils.calcDuration rather than written out, so the
        // test does not depend on the duration's format.
        idleUntil(what = "promotion countdown") { text(c, R.id.tv_count_down) == DateUtils.calcDuration(30 * 60) }
        val protocol = c.get().findViewById<TextView>(R.id.tv_protocol_text)
        (protocol.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(protocol) }
        // The WebActivity start is recorded on the application, so it is read from the
        // application's shadow.
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("http://agreement.example/statics/vip/VipServiceAgreement.html", web.getStringExtra("url"))

        // A phone login on the same server turns the guest into a user, and a second page is
        // opened to see the crown and the open-VIP row.
        TestKit.loginPhone(server, phone)
        val user = page("139****9000")
        assertEquals(View.VISIBLE, view(user, R.id.iv_level_flag).visibility)
        assertEquals(View.VISIBLE, view(user, R.id.open_vip_layout).visibility)
    }

    @Test
    fun untickedBoxBlocksPaying() {
        TestKit.loginPhone(server, phone)
        val c = page("139****9000")
        // The box starts ticked, since other tests pay without touching it, so this one click
        // unticks it.
        view(c, R.id.iv_check).performClick()
        view(c, R.id.tv_wechat_pay).performClick()
        idleUntil(what = "agreement asked") { toast() == "请先阅读并同意服务条款" }
        // No order reaches the server while the box is unticked.
        assertNull(server.lastOrderId())
    }

    @Test
    fun wechatNotPaidOffersPayAgainForTheOrder() {
        TestKit.loginPhone(server, phone)
        val c = page("139****9000")
        view(c, R.id.tv_wechat_pay).performClick()
        idleUntil(what = "order") { server.lastOrderId() != null }
        // The order exists on the server before WeChat is asked, and its id is kept to compare
        // with the pay-again request.
        val orderId = server.lastOrderId()
        assertTrue(wechatAnswers().startsWith("wx$orderId"))
        idleUntil(what = "pay again row") { view(c, R.id.ll_pay_again).visibility == View.VISIBLE }
        assertEquals("取消支付", toast())
        // Once the unpaid answer is in, the row also runs a countdown whose text ends with the
        // expiry suffix.
        idleUntil(what = "expiry countdown") { text(c, R.id.tv_order_timeout).endsWith("后失效") }

        view(c, R.id.ll_pay_again).performClick()
        // Paying again reuses the same order: the new prepay id still carries it, and the server's
        // last order id has not changed.
        assertTrue(wechatAnswers().startsWith("wx$orderId"))
        assertEquals(orderId, server.lastOrderId())
        idleUntil(what = "pay again row") { view(c, R.id.ll_pay_again).visibility == View.VISIBLE }
    }

    @Test
    fun payAgainIsAnsweredAfterAnotherScreenPaidByWechat() {
        TestKit.loginPhone(server, phone)
        val c = page("139****9000")
        view(c, R.id.tv_wechat_pay).performClick()
        wechatAnswers()
        idleUntil(what = "pay again row") { view(c, R.id.ll_pay_again).visibility == View.VISIBLE }
        // wechatPayType on the app instance is shared with the play screen. Setting it to 1 checks
        // that this page still shows the answer to its own pay-again request.
        FzApp.instance.wechatPayType = 1 // as the play screen's WeChat payment leaves it
        // Clears the first answer's toast so that the wait below can pass only on the second one.
        ShadowToast.reset()
        view(c, R.id.ll_pay_again).performClick()
        wechatAnswers()
        idleUntil(what = "answer shown") { toast() == "取消支付" }
    }

    @Test
    fun alipayNotPaidOffersPayAgain() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        TestKit.loginPhone(server, phone)
        val c = page("139****9000")
        view(c, R.id.tv_alipay).performClick()
        idleUntil(what = "not paid") { toast() == "支付失败" }
        idleUntil(what = "pay again row") { view(c, R.id.ll_pay_again).visibility == View.VISIBLE }
        val orderId = server.lastOrderId()
        view(c, R.id.ll_pay_again).performClick()
        idleUntil(what = "reissued") {
            // Both attempts are logged with the same out_trade_no. Matching the trailing & keeps
            // an id from also matching longer ids that begin with it, so a count of 2 means the
            // order was reused.
            ShadowLog.getLogsForTag("PayTaskStandIn").count { it.msg.contains("out_trade_no=$orderId&") } == 2
        }
        assertEquals(orderId, server.lastOrderId())
    }

    @Test
    fun payAgainRowHidesWhenTheOrderExpires() {
        // Orders now expire 2 seconds after creation; the longer wait given to idleUntil below,
        // 4000, leaves room for the row to hide.
        server.setOrderLifetimeSeconds(2)
        TestKit.loginPhone(server, phone)
        val c = page("139****9000")
        view(c, R.id.tv_wechat_pay).performClick()
        idleUntil(what = "order") { server.lastOrderId() != null }
        wechatAnswers()
        idleUntil(what = "pay again row") { view(c, R.id.ll_pay_again).visibility == View.VISIBLE }
        idleUntil(4000, "row hidden") { view(c, R.id.ll_pay_again).visibility == View.GONE }
    }

    @Test
    fun guestLogsInAndThePaymentResumes() {
        guest()
        val c = page("未登录")
        // A guest's WeChat click starts LoginActivity instead of an order. The test walks through
        // the phone login, and the payment then resumes by itself with a new order.
        view(c, R.id.tv_wechat_pay).performClick()
        val login = TestKit.launchNext(LoginActivity::class.java)
        login.get().binding.tvPhoneLogin.performClick()
        val screen = TestKit.launchNext(PhoneLoginActivity::class.java)
        val b = screen.get().binding
        b.etPhone.setText(phone)
        b.tvObtainCode.performClick()
        // The SMS code exists only on the server once it has been requested, so the test reads it
        // from there.
        idleUntil(what = "code") { server.smsCode(phone) != null }
        b.etCode.setText(server.smsCode(phone))
        b.rlPhoneLogin.performClick()
        idleUntil(what = "order after login") { server.lastOrderId() != null }
        // Both login screens have finished by the time the resumed order reaches the server.
        assertTrue(screen.get().isFinishing)
        assertTrue(login.get().isFinishing)
        assertTrue(wechatAnswers().startsWith("wx${server.lastOrderId()}"))
        idleUntil(what = "pay again row of the phone user") { view(c, R.id.ll_pay_again).visibility == View.VISIBLE }
    }

    @Test
    fun paidOrderShowsMemberStateAndReturnsOk() {
        TestKit.loginPhone(server, phone)
        val c = page("139****9000")
        view(c, R.id.tv_wechat_pay).performClick()
        idleUntil(what = "order") { server.lastOrderId() != null }
        // The order is marked paid before the success broadcast with errCode 0, so whatever the
        // page fetches after that broadcast reports it paid.
        assertTrue(server.markOrderPaid(server.lastOrderId()))
        LocalBroadcastManager.getInstance(c.get())
            .sendBroadcast(Intent("com.welsatec.bytefun.wechat.pay").putExtra("errCode", 0))
        idleUntil(what = "member state") { view(c, R.id.open_vip_layout).visibility == View.GONE }
        assertEquals(R.drawable.ic_gold_crown, shadowOf(view(c, R.id.iv_level_flag).background).createdFromResId)
        // Once paid, the page sets RESULT_OK and finishes, handing the result to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).resultCode)
        assertTrue(c.get().isFinishing)
    }

    @Test
    fun dialogsShowThePriceAndHandTheChoiceToTheirCaller() {
        // A bare FragmentActivity hosts the dialogs, so only the callbacks set below can record a
        // choice.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chosen = mutableListOf<String>()
        fun <T : DialogFragment> shown(d: T): View {
            d.show(host.supportFragmentManager, null)
            // The dialog's view exists only after the looper has run the show transaction.
            idleUntil(what = "dialog") { d.view != null }
            return d.requireView()
        }
        val open = shown(VipOpenDialog.newInstance().apply { onSubmit = { chosen += "open" } })
        // The price on the button arrives asynchronously, so it is polled.
        idleUntil(what = "open price") { open.findViewById<TextView>(R.id.btnSubmit).text == "¥68开通永久会员" }
        open.findViewById<View>(R.id.btnSubmit).performClick()
        val tip = shown(VipTipDialog.newInstance().apply { openVip = { chosen += "tip" } })
        idleUntil(what = "tip price") { tip.findViewById<TextView>(R.id.tv_vip_price).text == "¥68" }
        tip.findViewById<View>(R.id.ll_open_vip).performClick()
        val wechatPay = PayDialog.newInstance().apply { onWechatPay = { chosen += "wechat" }; onAlipay = { chosen += "alipay" } }
        shown(wechatPay).findViewById<View>(R.id.tv_wechat_pay).performClick()
        val alipay = PayDialog.newInstance().apply { onWechatPay = { chosen += "wechat" }; onAlipay = { chosen += "alipay" } }
        shown(alipay).findViewById<View>(R.id.tv_alipay).performClick()
        // Each click dismisses its dialog. The list shows that every callback fired exactly once,
        // in click order.
        idleUntil(what = "dialogs closed") { host.supportFragmentManager.fragments.isEmpty() }
        assertEquals(listOf("open", "tip", "wechat", "alipay"), chosen)
    }
}
