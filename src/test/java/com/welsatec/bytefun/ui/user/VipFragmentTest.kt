/*
 * Robolectric tests for VipFragment inside UserCenterActivity: its entrance grid, free goods, sale
 * rows, partner apps and the buy bar that follows scrolling. The vip property reaches the fragment
 * as the first child of the activity's first fragment, and dialog looks dialogs up by tag in
 * VipFragment's child manager. Each test sets up the server and account, calls open, which also
 * stores the activity for the other helpers, then waits for list rows, clicks, and reads the next
 * started class or dialog. One test holds a local HttpServer behind a latch so that it can destroy
 * the screen mid-download.
 */
package com.welsatec.bytefun.ui.user

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.welsatec.bytefun.R
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.ui.main.WebActivity
import com.welsatec.bytefun.ui.user.login.LoginActivity
import com.welsatec.bytefun.ui.user.m0.MemberCenterActivity
import com.welsatec.bytefun.ui.user.m1.ActivitiesCenterActivity
import com.welsatec.bytefun.ui.user.pay.OrderActivity
import com.welsatec.bytefun.wxapi.WXPayEntryActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipFragmentTest {

    private lateinit var activity: UserCenterActivity
    /**
     * Relies on index 0 in both managers. It is re-read on every access, so it follows the latest
     * open().
     */
    private val vip get() = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as VipFragment

    /**
     * Stores the activity before returning it. list, started, vip and dialog all read this field,
     * so open must have run first.
     */
    private fun open(): UserCenterActivity {
        activity = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        return activity
    }

    private fun list(id: Int, rows: Int): RecyclerView = activity.findViewById<RecyclerView>(id).also { rv ->
        TestKit.idleUntil(what = "rows of $id") { rv.childCount == rows }
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns only the class name, or null when nothing started; each call takes one start off the
     * queue.
     */
    private fun started(): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * A tag that is not present gives null, which the callers' !! or assertNull then checks.
     */
    private fun dialog(tag: String, fm: FragmentManager = vip.childFragmentManager): DialogFragment? =
        fm.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun entrancesMoreHistoryOpenVipRowAndBottomBar() {
        TestKit.server()
        Accounts.guest()
        open()
        // As a guest the grid has two entrances: the member centre, then the activities centre.
        val grid = list(R.id.entrance_rv, 2)
        click(grid.getChildAt(0))
        assertEquals(MemberCenterActivity::class.java.name, started())
        click(grid.getChildAt(1))
        assertEquals(ActivitiesCenterActivity::class.java.name, started())
        // Only waits for the three sale rows before the see-more link is clicked.
        list(R.id.sale_rv, 3)
        click(activity.findViewById(R.id.tv_more_sale))
        assertEquals(MemberCenterActivity::class.java.name, started())
        click(activity.findViewById(R.id.tv_buy_history))
        assertEquals(OrderActivity::class.java.name, started())

        val bar = activity.findViewById<View>(R.id.sale_layout)
        val scroll = activity.findViewById<NestedScrollView>(R.id.nested_scroll_view)
        // Scrolling down to the history link shows the buy bar, and scrolling back to the top
        // hides it. The looper is idled after each scroll so the scroll handling runs before
        // visibility is read.
        scroll.scrollTo(0, activity.findViewById<View>(R.id.tv_buy_history).top)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, bar.visibility)
        scroll.scrollTo(0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, bar.visibility)
        // Here ll_open_vip reveals pay_layout on the same page rather than starting an activity.
        click(activity.findViewById(R.id.ll_open_vip))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pay_layout).visibility)
    }

    @Test
    fun goodsByGuestNonMemberAndMember() {
        val server = TestKit.server()
        Accounts.guest()
        open()
        // As a guest, both a free good and the non-member price lead to LoginActivity.
        click(list(R.id.free_goods_rv, 2).getChildAt(0))
        assertEquals(LoginActivity::class.java.name, started())
        click(list(R.id.sale_rv, 3).getChildAt(0).findViewById(R.id.tv_passerby_price))
        assertEquals(LoginActivity::class.java.name, started())

        Accounts.user(server)
        open()
        // As a non-member user, a free good opens the VIP tip, and the tip's open button reveals
        // the page's pay panel.
        click(list(R.id.free_goods_rv, 2).getChildAt(0))
        val tip = dialog("VipTipDialog")!!
        click(tip.requireView().findViewById(R.id.ll_open_vip))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pay_layout).visibility)
        val row = list(R.id.sale_rv, 3).getChildAt(0)
        // For a non-member, the member price shows the tip and no PayDialog, while the non-member
        // price opens PayDialog.
        click(row.findViewById(R.id.tv_vip_price))
        assertTrue(dialog("VipTipDialog")!!.isAdded)
        assertNull(dialog("PayDialog"))
        click(row.findViewById(R.id.tv_passerby_price))
        assertTrue(dialog("PayDialog")!!.isAdded)

        Accounts.user(server, member = true)
        open()
        // For a member, the member price goes straight to PayDialog with no tip.
        click(list(R.id.sale_rv, 3).getChildAt(0).findViewById(R.id.tv_vip_price))
        assertTrue(dialog("PayDialog")!!.isAdded)
        assertNull(dialog("VipTipDialog"))
    }

    @Test
    fun salePriceLabels() {
        TestKit.server()
        Accounts.guest()
        open()
        val rows = list(R.id.sale_rv, 3)
        // Each row is read as non-member label, a bar, then member label; the third row's member
        // label carries no amount.
        val labels = (0 until 3).map { i ->
            val row = rows.getChildAt(i)
            row.findViewById<TextView>(R.id.tv_passerby_price).text.toString() + "|" +
                row.findViewById<TextView>(R.id.tv_vip_price).text
        }
        assertEquals(listOf("非会员价29.9|会员价9.9", "非会员价39.9|会员价19.9", "非会员价49.9|会员价"), labels)
    }

    @Test
    fun memberClaimsAGoodAndSeesItsCodeAgain() {
        val server = TestKit.server()
        Accounts.user(server, member = true)
        open()
        // A member's first tap on a free good claims it, and the claim answer is shown in the
        // exchange-code dialog.
        click(list(R.id.free_goods_rv, 2).getChildAt(0))
        TestKit.idleUntil(what = "exchange code") { dialog("ExchangeCodeDialog") != null }
        val view = dialog("ExchangeCodeDialog")!!.requireView()
        val code = view.findViewById<TextView>(R.id.tv_exchange_code).text.toString()
        assertEquals("识字卡片课", view.findViewById<TextView>(R.id.tv_goods_name).text.toString())
        assertEquals(10, code.length)
        assertTrue(view.findViewById<TextView>(R.id.tv_exchange_timeout).text.matches(Regex("有效期：请在\\d{4}-\\d\\d-\\d\\d前兑换")))
        click(view.findViewById(R.id.tv_copy))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
        click(view.findViewById(R.id.tv_exchange_link))
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals(server.baseUrl() + "files/pages/course.html", web.getStringExtra("url"))
        click(view.findViewById(R.id.iv_close))

        val goods = list(R.id.free_goods_rv, 2)
        // The claim is seen through the adapter's data: row 0's haveBuy turns true, after which a
        // tap must show the same code again.
        TestKit.idleUntil(what = "claimed") { (goods.adapter as VipFragment.FreeGoodsAdapter).data[0].haveBuy }
        click(goods.getChildAt(0))
        TestKit.idleUntil(what = "code again") { dialog("ExchangeCodeDialog") != null }
        assertEquals(code, dialog("ExchangeCodeDialog")!!.requireView().findViewById<TextView>(R.id.tv_exchange_code).text.toString())
    }

    @Test
    fun saleBuyGoesThroughThePayDialogAndStaysUnpaid() {
        val server = TestKit.server()
        Accounts.user(server)
        open()
        click(list(R.id.sale_rv, 3).getChildAt(0).findViewById(R.id.tv_passerby_price))
        click(dialog("PayDialog")!!.requireView().findViewById(R.id.tv_wechat_pay))
        TestKit.idleUntil(what = "order") { server.lastOrderId() != null }
        TestKit.idleUntil(what = "WeChat") { shadowOf(activity).peekNextStartedActivity() != null }
        val wechat = shadowOf(activity).nextStartedActivity
        assertEquals(WXPayEntryActivity::class.java.name, wechat.component?.className)
        // Building WXPayEntryActivity from the started intent delivers the unpaid answer back to
        // the page.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, wechat).setup()
        TestKit.idleUntil(what = "toast") { ShadowToast.getTextOfLatestToast() == "取消支付" }
        assertTrue(server.markOrderPaid(server.lastOrderId())) // it was still unpaid
    }

    @Test
    fun leavingWhileAPartnerAppDownloadsDoesNotCrash() {
        val server = TestKit.server()
        Accounts.guest()
        PartnerApps.prepare()
        val release = CountDownLatch(1)
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every request blocks on release, so the download is still under way when the activity is
        // destroyed; it then answers 200 with three bytes.
        slow.createContext("/") { ex -> release.await(); ex.sendResponseHeaders(200, 3); ex.responseBody.use { it.write("apk".toByteArray()) } }
        slow.start()
        // The stock configs.json is read from the stubs folder, and the second partner app's URL,
        // written with the {server} placeholder, is pointed at the slow server.
        server.setData("configs.json", File("stubs/server/data/configs.json").readText()
            .replace("{server}files/apk/partner-2.apk", "http://127.0.0.1:${slow.address.port}/partner-2.apk"))
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions on any thread, the download thread included, are collected instead
        // of ending the run; the previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val c = Robolectric.buildActivity(UserCenterActivity::class.java).setup()
            activity = c.get()
            list(R.id.app_list_rv, 2).getChildAt(1).performClick()
            // The activity is torn down while the request is still blocked, and only after that is
            // the request released.
            c.pause().stop().destroy()
            release.countDown()
            // Waits up to 5000 ms for each thread named HttpDownFileUtils, so any crash from the
            // finished download is in crashes before the assertion.
            Thread.getAllStackTraces().keys.filter { it.name == "HttpDownFileUtils" }.forEach { it.join(5000) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            slow.stop(0)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun partnerAppOpensOrDownloadsToTheInstaller() {
        TestKit.server()
        Accounts.guest()
        PartnerApps.prepare()
        open()
        // Passes VipFragment's child manager, where this page's download dialog lives, not the
        // activity's own manager.
        PartnerApps.check(activity, list(R.id.app_list_rv, 2), vip.childFragmentManager)
    }
}
