/*
 * Robolectric tests for the member centre, the activities centre, the order list and the
 * partner-apps page. Each test runs against the StubServer from TestKit.server() and sets up its
 * account through Accounts. It then builds the screen with open and waits with TestKit.idleUntil
 * until the server's answers have filled the list. Finally it checks the texts shown and the
 * activity each click starts. Clicks go through click, which drains the main looper so any start
 * is queued before started reads it. Server data swapped with setData before the screen opens
 * reaches the empty-list branches.
 */
package com.welsatec.bytefun.ui.user

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.welsatec.bytefun.R
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.http.PayRepo
import com.welsatec.bytefun.ui.main.WebActivity
import com.welsatec.bytefun.ui.user.login.LoginActivity
import com.welsatec.bytefun.ui.user.m0.MemberCenterActivity
import com.welsatec.bytefun.ui.user.m0.PilipalaActivity
import com.welsatec.bytefun.ui.user.m1.ActivitiesCenterActivity
import com.welsatec.bytefun.ui.user.other.ExternalWebActivity
import com.welsatec.bytefun.ui.user.pay.OrderActivity
import com.welsatec.bytefun.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The member centre, the activities centre, the orders and the partner-apps page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp") // tall enough for every row to be laid out
class CentresTest {

    /**
     * setup takes the activity through create, start and resume, so its first layout and requests
     * are under way. Only the activity is returned, so no test here pauses or destroys it.
     */
    private fun <T : AppCompatActivity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /**
     * The wait ends only at exactly rows children, so a list with more rows keeps waiting as well.
     * The tall screen qualifier is what lets every row be laid out as a child.
     */
    private fun list(activity: Activity, id: Int, rows: Int): RecyclerView = activity.findViewById<RecyclerView>(id).also { rv ->
        TestKit.idleUntil(what = "rows of $id") { rv.childCount == rows }
    }

    /**
     * performClick runs the listener at once, but work it posts to the main looper, such as a
     * fragment commit or a start, runs only when the looper is idled.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so successive calls check
     * starts in the order they happened.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Collects every TextView's text depth first in child order, so index 0 is the first text in a
     * row's layout. Views that are neither groups nor TextViews add nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** What a list shows once the server's answer is in: the empty view's text when it has no rows. */
    private fun emptyText(activity: Activity, id: Int): String {
        val rv = activity.findViewById<RecyclerView>(id)
        // The empty view is recognised as a single child whose whole tree holds exactly one text.
        // A real row with several texts does not end the wait.
        TestKit.idleUntil(what = "empty view") { rv.childCount == 1 && texts(rv.getChildAt(0)).size == 1 }
        return texts(rv.getChildAt(0))[0]
    }

    /**
     * The flag counts only while visible. Its background's shadow reports the drawable resource it
     * came from, so callers compare against R.drawable ids, and null means the flag is hidden.
     */
    private fun crown(activity: Activity): Int? = activity.findViewById<ImageView>(R.id.iv_level_flag).let {
        if (it.visibility == View.VISIBLE) shadowOf(it.background).createdFromResId else null
    }

    @Test
    fun memberCentreHeaderLinksAndGoods() {
        // Three account states on one server: guest, phone user, then member. The centre is
        // reopened after each change so it reads the newly cached user.
        val server = TestKit.server()
        Accounts.guest()
        var centre = open(MemberCenterActivity::class.java)
        // The guest header text comes after the user-info request, so it is polled rather than
        // read once.
        TestKit.idleUntil(what = "guest header") { centre.findViewById<TextView>(R.id.tv_nickname).text == "点击登录" }
        assertEquals(null, crown(centre))
        click(centre.findViewById(R.id.tv_nickname))
        assertEquals(LoginActivity::class.java.name, started(centre).component?.className)
        click(centre.findViewById(R.id.tv_order))
        assertEquals(OrderActivity::class.java.name, started(centre).component?.className)
        click(centre.findViewById(R.id.iv_pilipala_rights))
        assertEquals(PilipalaActivity::class.java.name, started(centre).component?.className)
        click(centre.findViewById(R.id.iv_activities_center))
        assertEquals(ActivitiesCenterActivity::class.java.name, started(centre).component?.className)

        // Accounts.user logs in by phone on top of a fresh guest login. The header masks the
        // middle four digits of PHONE: 13812345678 gives 138****5678.
        Accounts.user(server)
        centre = open(MemberCenterActivity::class.java)
        assertEquals("138****5678", centre.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals(R.drawable.ic_gray_crown, crown(centre))
        val rows = list(centre, R.id.sale_rv, 3)
        assertEquals(listOf("非会员价29.9", "会员价9.9"), texts(rows.getChildAt(0)))
        // member price: the VIP tip, whose "open" pays for the VIP product through WeChat (answered unpaid)
        click(rows.getChildAt(0).findViewById(R.id.tv_vip_price))
        // The tip dialog is found by tag in the activity's own fragment manager, whereas in
        // UserCenterActivity it sits in VipFragment's child manager.
        val tip = centre.supportFragmentManager.findFragmentByTag("VipTipDialog") as DialogFragment
        click(tip.requireView().findViewById(R.id.ll_open_vip))
        val pay = centre.supportFragmentManager.findFragmentByTag("PayDialog") as DialogFragment
        click(pay.requireView().findViewById(R.id.tv_wechat_pay))
        TestKit.idleUntil(what = "WeChat") { shadowOf(centre).peekNextStartedActivity() != null }
        // Building WXPayEntryActivity from the intent the payment started plays WeChat's answer
        // back into the app; the answer is seen only as the latest toast text.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, started(centre)).setup()
        TestKit.idleUntil(what = "cancelled") { ShadowToast.getTextOfLatestToast() == "取消支付" }
        // non-member price: open to a user, through Alipay (answered unpaid)
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        // The non-member price opens PayDialog directly, with no tip dialog, for a user who is not
        // a member.
        click(rows.getChildAt(0).findViewById(R.id.tv_passerby_price))
        click((centre.supportFragmentManager.findFragmentByTag("PayDialog") as DialogFragment).requireView().findViewById(R.id.tv_alipay))
        TestKit.idleUntil(what = "not paid") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // the stand-in holds both orders unpaid: the last one is the sale good
        assertTrue(server.markOrderPaid(server.lastOrderId()))

        // member = true creates and pays a VIP order, so the reopened centre shows the gold crown
        // instead of the gray one.
        Accounts.user(server, member = true)
        centre = open(MemberCenterActivity::class.java)
        assertEquals(R.drawable.ic_gold_crown, crown(centre))
    }

    @Test
    fun memberCentreWithoutGoodsShowsItsEmptyView() {
        val server = TestKit.server()
        // Replacing products.json with an empty list before the guest logs in makes the sale list
        // render only its empty view.
        server.setData("products.json", """{"products": []}""")
        Accounts.guest()
        assertEquals("暂无特价商品", emptyText(open(MemberCenterActivity::class.java), R.id.sale_rv))
    }

    @Test
    fun activitiesCentreActsByJumpType() {
        val server = TestKit.server()
        Accounts.guest()
        val centre = open(ActivitiesCenterActivity::class.java)
        click(centre.findViewById(R.id.iv_avatar))
        assertEquals(LoginActivity::class.java.name, started(centre).component?.className)
        click(centre.findViewById(R.id.iv_member_center))
        assertEquals(MemberCenterActivity::class.java.name, started(centre).component?.className)
        val banners = centre.findViewById<RecyclerView>(R.id.coupon_rv)
        // Four banners, one for each jump type named in the comments below, in that order.
        TestKit.idleUntil(what = "banners") { banners.childCount == 4 }
        // Both the outside-URL banner and the in-app web banner are expected to carry this page
        // under the server's base URL.
        val page = server.baseUrl() + "files/pages/activity.html"

        click(banners.getChildAt(0)) // 1: the WeChat mini program, which answers nothing
        // The mini-program jump starts no activity, so the only trace checked is a log line under
        // the WXApiStandIn tag beginning with request type 19.
        assertTrue(ShadowLog.getLogsForTag("WXApiStandIn").any { it.msg.startsWith("sendReq type 19 ") })
        click(banners.getChildAt(1)) // 3: an outside URL
        started(centre).let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals(page, it.dataString) }
        click(banners.getChildAt(2)) // 4: an in-app screen by class name
        assertEquals(MemberCenterActivity::class.java.name, started(centre).component?.className)
        click(banners.getChildAt(3)) // 5: the in-app web page
        started(centre).let {
            assertEquals(ExternalWebActivity::class.java.name, it.component?.className)
            assertEquals(page, it.getStringExtra("url"))
            // The web screen is built from the started intent to check that it loads its url extra
            // into the WebView.
            val web = Robolectric.buildActivity(ExternalWebActivity::class.java, it).setup().get()
            assertEquals(page, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun activitiesCentreWithoutBannersShowsItsEmptyView() {
        val server = TestKit.server()
        // An activity config with no entries leaves the coupon list with nothing but its empty
        // view.
        server.setData("configs.json", """{"activity": {}}""")
        Accounts.guest()
        assertEquals("暂无优惠券", emptyText(open(ActivitiesCenterActivity::class.java), R.id.coupon_rv))
    }

    @Test
    fun ordersListPaidGoodsOrTheEmptyView() {
        val server = TestKit.server()
        Accounts.user(server)
        // A fresh phone user has no orders yet, so the order list starts on its empty view.
        assertEquals("暂无购买记录", emptyText(open(OrderActivity::class.java), R.id.order_rv))

        var ordered = false
        // The order for 201, 2 is made directly through PayRepo and then marked paid on the
        // server; the list is reopened afterwards so it fetches the paid order.
        PayRepo.pay(201, 2, FzPref.reportInfoUnionId, "WECHAT").subscribe({ ordered = true }, {})
        TestKit.idleUntil(what = "order") { ordered }
        val id = server.lastOrderId()
        server.markOrderPaid(id)
        val orders = open(OrderActivity::class.java)
        val row = list(orders, R.id.order_rv, 1).getChildAt(0)
        // Row texts in layout order: order number, purchase time, then the good's name and price
        // at indexes 2 and 3. The expiry line's index is not fixed, so it is searched for.
        val shown = texts(row)
        // The exchange code is read by its id rather than by position and must be 10 characters
        // long.
        val code = row.findViewById<TextView>(R.id.tv_order_exchange_num).text.toString()
        assertEquals("订单编号:$id", shown[0])
        assertTrue(shown[1].matches(Regex("购买时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        assertEquals(listOf("绘本故事课", "￥29.9"), shown.subList(2, 4))
        assertEquals(10, code.length)
        assertTrue(shown.any { it.matches(Regex("有效期：请在\\d{4}-\\d\\d-\\d\\d前兑换")) })
        click(row.findViewById(R.id.tv_copy))
        val clipboard = orders.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
        click(row.findViewById(R.id.tv_exchange_link))
        started(orders).let {
            assertEquals(WebActivity::class.java.name, it.component?.className)
            assertEquals(server.baseUrl() + "files/pages/redeem.html", it.getStringExtra("url"))
        }
    }

    @Test
    fun partnerAppsPageOpensOrDownloadsToTheInstaller() {
        // PartnerApps.prepare installs the first partner app and points external storage at a temp
        // folder before the page opens. check then drives both rows through PilipalaActivity's own
        // fragment manager.
        TestKit.server()
        Accounts.guest()
        PartnerApps.prepare()
        val page = open(PilipalaActivity::class.java)
        PartnerApps.check(page, list(page, R.id.app_list_rv, 2), page.supportFragmentManager)
    }
}
