package com.welsatec.bytefun.ui.learn

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.gson.Gson
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.UserSwitch
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.http.UserRepo
import com.welsatec.bytefun.http.loadAnimalCards
import com.welsatec.bytefun.http.loadFruitCards
import com.welsatec.bytefun.http.loadNickCards
import com.welsatec.bytefun.http.loadWordCards
import com.welsatec.bytefun.ui.user.login.LoginActivity
import com.welsatec.bytefun.ui.user.pay.VipOpenDialog
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.R
import com.welsatec.bytefun.utils.AppConfigSp
import com.welsatec.bytefun.utils.UserSp
import com.welsatec.bytefun.wxapi.WXPayEntryActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import java.time.Duration

/** The play screen, started as the host would: an explicit intent with the card type (0 fruit, 1 word, 2 nick, 3 animal). */
@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {
    companion object {
        /** Every sound lasts this long; the screen's clock moves only when a test lets it. */
        const val SOUND_MS = 10_000L
    }

    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<PlayActivity>

    @Before
    fun setUp() {
        server = TestKit.server()
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(SOUND_MS.toInt(), 0) }
        UserSwitch.globalSwitch = true
        FzPref.reportInfoUnionId = "play-device"
        FzPref.unpaidType = ""
        AppConfigSp.bgmOn = true
        UserSp.lastFruitPosition = 0
        UserSp.lastWordPosition = 0
        UserSp.lastNickPosition = 0
        UserSp.lastAnimalPosition = 0
        PlayActivity.waitVoice = false
        PlayActivity.waitAnim = false
    }

    /** Closes the screen, so nothing of it reaches the next test. */
    @After
    fun tearDown() {
        if (::controller.isInitialized && !controller.get().isDestroyed) controller.pause().stop().destroy()
    }

    /** Signs in (0 guest, 2 WeChat) and fills the four card lists as Home does. */
    private fun signIn(loginType: Int): UserInfoResult {
        var token: String? = null
        UserRepo.login(code = "play-wx", loginType = loginType).subscribe { token = it.result }
        TestKit.idleUntil(what = "login") { token != null }
        FzPref.token = token!!
        var info: UserInfoResult? = null
        UserRepo.getUserInfo().subscribe { info = it.result }
        TestKit.idleUntil(what = "user info") { info != null }
        FzPref.userInfo = Gson().toJson(info)
        val loaded = runBlocking { listOf(loadFruitCards(), loadWordCards(), loadNickCards(), loadAnimalCards()) }
        listOf(fruitList, wordList, nickList, animalList).zip(loaded).forEach { (list, cards) ->
            list.clear()
            cards!!.forEachIndexed { i, card -> card.locked = !info!!.isMember && UserSwitch.globalSwitch && i > 4 }
            list.addAll(cards)
        }
        return info!!
    }

    private fun launch(cardType: Int): PlayActivity {
        val intent = Intent(app, PlayActivity::class.java).putExtra("cardType", cardType)
        controller = Robolectric.buildActivity(PlayActivity::class.java, intent).setup()
        val activity = controller.get()
        TestKit.idleUntil(what = "browse fragment") { shi(activity)?.view != null }
        return activity
    }

    private fun shi(a: PlayActivity) = a.supportFragmentManager.findFragmentByTag(PlayActivity.TAG_SHI) as ShiFragment?

    private fun sound(a: PlayActivity, url: String) = DataSource.toDataSource(a, Uri.parse(url))

    /** Lets the main looper's clock run, so delays, sound ends and animations come due. */
    private fun pass(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapItem(rv: RecyclerView, position: Int) {
        rv.scrollToPosition(position)
        pass(400) // past the double-tap timeout of the bar's gesture detector
        val child = rv.layoutManager!!.findViewByPosition(position)!!
        val x = (child.left + child.right) / 2f
        val y = (child.top + child.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun vipDialog(a: PlayActivity) = a.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<VipOpenDialog>().firstOrNull()

    @Test
    fun browsePlaysTheWordAndALockedCardSendsAGuestToLogin() {
        signIn(0)
        val a = launch(1)
        val shi = shi(a)!!
        val words = wordList

        // The first card: its bopomofo as caption, its sound on the word player.
        assertEquals(words[0].bopomofo, shi.binding.tvInfo.text.toString())
        TestKit.idleUntil(what = "word sound") {
            a.wordPlayer?.let { shadowOf(it).dataSource == sound(a, words[0].chinesePronUrl) && it.isPlaying } == true
        }
        // A non-member with the switch on: five cards in the pager, eight in the bar, three masked.
        assertEquals(5, shi.binding.rvCardMain.adapter!!.itemCount)
        assertEquals(8, shi.binding.rvCardBar.adapter!!.itemCount)

        // The bar scrolls on by one card and back.
        val bar = shi.binding.rvCardBar.layoutManager as LinearLayoutManager
        val first = bar.findFirstCompletelyVisibleItemPosition()
        shi.binding.btnScrollNext.performClick()
        pass(20)
        assertEquals(first + 1, bar.findFirstCompletelyVisibleItemPosition())
        shi.binding.btnScrollPrev.performClick()
        pass(20)
        assertEquals(first, bar.findFirstCompletelyVisibleItemPosition())

        // A bar card: selected, captioned and read.
        tapItem(shi.binding.rvCardBar, 2)
        assertEquals(words[2].bopomofo, shi.binding.tvInfo.text.toString())
        TestKit.idleUntil(what = "second word") { shadowOf(a.wordPlayer!!).dataSource == sound(a, words[2].chinesePronUrl) }
        pass(SOUND_MS)
        assertFalse(a.wordPlayer!!.isPlaying)
        shi.binding.btnAnnounce.performClick()
        TestKit.idleUntil(what = "announce") { a.wordPlayer!!.isPlaying }

        // A locked card opens the VIP dialog; its submit sends a guest to login.
        tapItem(shi.binding.rvCardBar, 6)
        val dialog = vipDialog(a)!!
        assertEquals(words[2].bopomofo, shi.binding.tvInfo.text.toString())
        dialog.view!!.findViewById<View>(R.id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun browseShowsALaterListAndCollectsOncePerView() {
        signIn(0)
        val a = launch(1)
        val shi = shi(a)!!
        // A list the view model emits later reaches the pager and the bar.
        val reversed = ArrayList(wordList.reversed())
        a.vm.cardList.value = reversed
        pass(100)
        fun first(rv: RecyclerView) = when (val h = rv.findViewHolderForAdapterPosition(0)) {
            is ShiFragment.CardMainAdapter.Holder -> h.bd.tvTitle.text.toString()
            else -> (h as ShiFragment.CardBardAdapter.Holder).bd.tvTitle.text.toString()
        }
        assertEquals(reversed[0].characters, first(shi.binding.rvCardMain))
        assertEquals(reversed[0].characters, first(shi.binding.rvCardBar))

        // The view made again (as on return from a back stack): the old view's collectors end.
        val collectors = a.vm.cardIndex.subscriptionCount.value
        a.supportFragmentManager.beginTransaction().detach(shi).commitNow()
        a.supportFragmentManager.beginTransaction().attach(shi).commitNow()
        pass(100)
        assertEquals(collectors, a.vm.cardIndex.subscriptionCount.value)
    }

    @Test
    fun closingTheScreenReleasesItsPlayersAndThreads() {
        // The threads that set the players' sources: the music's and the voices'.
        val threads = java.util.Collections.synchronizedSet(HashSet<Thread>())
        ShadowMediaPlayer.setMediaInfoProvider { threads += Thread.currentThread(); MediaInfo(SOUND_MS.toInt(), 0) }
        signIn(0)
        val a = launch(1)
        TestKit.idleUntil(what = "music and word") { a.bgmPlayer?.isPlaying == true && a.wordPlayer?.isPlaying == true }
        val players = listOf(a.bgmPlayer, a.wordPlayer, a.questionPlayer, a.answerRightPlayer, a.answerWrongPlayer).map { it!! }
        controller.pause().stop().destroy()
        TestKit.idleUntil(what = "players released") { players.all { shadowOf(it).state == ShadowMediaPlayer.State.END } }
        TestKit.idleUntil(what = "sound threads ended") { threads.none { it.isAlive } }
    }

    private fun cai(a: PlayActivity) = a.supportFragmentManager.findFragmentByTag(PlayActivity.TAG_CAI) as CaiFragment?

    /** Lottie's frames don't run under Robolectric: end an animation as its last frame would. */
    private fun endAnimation(v: LottieAnimationView) = (v.drawable as LottieDrawable).endAnimation()

    private fun playing(player: MediaPlayer?, a: PlayActivity, url: String? = null) =
        player != null && player.isPlaying && (url == null || shadowOf(player).dataSource == sound(a, url))

    @Test
    fun guessRightAndWrong() {
        signIn(0)
        UserSp.lastFruitPosition = 3
        val a = launch(0)
        val fruits = fruitList
        TestKit.idleUntil(what = "music") { a.bgmPlayer?.isPlaying == true }

        // The mode switch: the guess icon, the grid of six with the saved card, its index and the total.
        a.binding.switchPlay.performClick()
        TestKit.idleUntil(what = "guess fragment") { cai(a)?.view != null }
        val cai = cai(a)!!
        assertEquals(R.drawable.switch_play_1, shadowOf(a.binding.switchPlay.drawable).createdFromResId)
        assertTrue(shi(a)!!.isHidden)
        assertEquals("4", cai.binding.tvIndex.text.toString())
        assertEquals("/8", cai.binding.tvTotal.text.toString())
        val grid = cai.binding.rvCardGrid.adapter as CaiFragment.CardGridAdapter
        assertEquals(6, grid.data.size)

        // The question: intro, then the card's own sound.
        pass(1000)
        TestKit.idleUntil(what = "question intro") { playing(a.questionPlayer, a) }
        pass(SOUND_MS)
        TestKit.idleUntil(what = "question card") { playing(a.questionPlayer, a, fruits[3].chinesePronUrl) }
        pass(2 * SOUND_MS)

        fun tap(i: Int) = cai.binding.rvCardGrid.layoutManager!!.findViewByPosition(i)!!.performClick()
        val key = grid.data.indexOf(fruits[3])
        tap((key + 1) % 6)
        assertTrue(cai.binding.mouseError.isVisible)
        TestKit.idleUntil(what = "wrong sound") { playing(a.answerWrongPlayer, a) }
        pass(SOUND_MS)
        endAnimation(cai.binding.mouseError)
        assertFalse(cai.binding.mouseError.isVisible)

        // Right: the celebration and its sound, and the next card (unlocked) after 2.5 s.
        tap(key)
        assertTrue(cai.binding.celibrate.isVisible)
        TestKit.idleUntil(what = "right sound") { playing(a.answerRightPlayer, a) }
        pass(2500)
        assertEquals("5", cai.binding.tvIndex.text.toString())
        endAnimation(cai.binding.celibrate)
        assertTrue(cai.binding.btnNextLock.isVisible)

        // Right again on the fifth: the sixth is locked, so no advance; next opens the VIP dialog.
        repeat(4) { pass(SOUND_MS) }
        tap(grid.data.indexOf(fruits[4]))
        TestKit.idleUntil(what = "right sound") { playing(a.answerRightPlayer, a) }
        pass(SOUND_MS)
        endAnimation(cai.binding.celibrate)
        assertEquals("5", cai.binding.tvIndex.text.toString())
        cai.binding.btnNext.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vipDialog(a) != null)

        // Back to browse, then back: the position is saved for fruit.
        Thread.sleep(600)
        a.binding.switchPlay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.switch_play_0, shadowOf(a.binding.switchPlay.drawable).createdFromResId)
        a.binding.btnBack.performClick()
        TestKit.idleUntil(what = "finish") { a.isFinishing }
        controller.pause().stop().destroy()
        assertEquals(4, UserSp.lastFruitPosition)
    }

    /** A locked bar card (the seventh), then the VIP dialog's submit. */
    private fun askVip(a: PlayActivity) {
        tapItem(shi(a)!!.binding.rvCardBar, 6)
        TestKit.idleUntil(what = "VIP price") { vipDialog(a)?.view?.findViewById<TextView>(R.id.btnSubmit)?.text?.startsWith("¥") == true }
        vipDialog(a)!!.view!!.findViewById<View>(R.id.btnSubmit).performClick()
    }

    private fun pay(a: PlayActivity, way: Int) {
        TestKit.idleUntil(what = "pay dialog") { a.supportFragmentManager.findFragmentByTag("PayDialog")?.view != null }
        a.supportFragmentManager.findFragmentByTag("PayDialog")!!.view!!.findViewById<View>(way).performClick()
    }

    /** The pay request handed to WeChat, which the stand-in answers to WXPayEntryActivity. */
    private fun wechatRequest(): Intent {
        var request: Intent? = null
        TestKit.idleUntil(what = "WeChat pay request") { request = shadowOf(app).nextStartedActivity; request != null }
        assertEquals(WXPayEntryActivity::class.java.name, request!!.component!!.className)
        return request!!
    }

    /** WeChat's answer (the stand-in: cancelled) through the app's WXPayEntryActivity. */
    private fun answerWechat() {
        Robolectric.buildActivity(WXPayEntryActivity::class.java, wechatRequest()).create()
    }

    private fun toastSays(text: String) = TestKit.idleUntil(what = text) { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun aLockedCardAsksAUserToPayAndToPayAgain() {
        signIn(2)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        val a = launch(3)

        // Alipay: a new order, not paid.
        server.setOrderLifetimeSeconds(1)
        askVip(a)
        pay(a, R.id.tv_alipay)
        toastSays("支付失败")
        val alipayOrder = server.lastOrderId()
        Thread.sleep(1100)
        server.setOrderLifetimeSeconds(900)

        // WeChat: a new order sent to WeChat, whose answer comes back: cancelled.
        askVip(a)
        pay(a, R.id.tv_wechat_pay)
        answerWechat()
        toastSays("取消支付")
        assertTrue(server.lastOrderId() != alipayOrder)
        assertEquals("WECHAT", FzPref.unpaidType)

        // The unpaid order is paid again without the pay dialog, and its answer is heard although
        // another screen reset wechatPayType meanwhile.
        FzApp.instance.wechatPayType = 0
        ShadowToast.reset()
        askVip(a)
        answerWechat()
        toastSays("取消支付")
        assertTrue(a.supportFragmentManager.findFragmentByTag("PayDialog") == null)
    }

    @Test
    fun aPaidOrderUnlocksEveryListAndBothModesOnce() {
        signIn(2)
        UserSp.lastWordPosition = 4
        val a = launch(1)
        a.binding.switchPlay.performClick()
        TestKit.idleUntil(what = "guess fragment") { cai(a)?.view != null }
        val cai = cai(a)!!
        assertTrue(cai.binding.btnNextLock.isVisible)
        cai.binding.btnNext.performClick()
        TestKit.idleUntil(what = "VIP price") { vipDialog(a)?.view?.findViewById<TextView>(R.id.btnSubmit)?.text?.startsWith("¥") == true }
        vipDialog(a)!!.view!!.findViewById<View>(R.id.btnSubmit).performClick()
        pay(a, R.id.tv_wechat_pay)
        wechatRequest()

        // Only a test marks an order paid; the result arrives as WXPayEntryActivity sends it.
        assertTrue(server.markOrderPaid(server.lastOrderId()))
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.welsatec.bytefun.wechat.pay").putExtra("errCode", 0))
        TestKit.idleUntil(what = "unlocked") { wordList.none { it.locked } }
        pass(2100)
        Thread.sleep(500)
        pass(100)

        assertTrue(Gson().fromJson(FzPref.userInfo, UserInfoResult::class.java).isMember)
        assertTrue(listOf(fruitList, wordList, nickList, animalList).all { list -> list.none { it.locked } })
        assertEquals(8, shi(a)!!.binding.rvCardMain.adapter!!.itemCount)
        assertFalse(cai.binding.btnNextLock.isVisible)
    }
}
