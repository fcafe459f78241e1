package com.welsatec.bytefun.ui.learn

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import com.welsatec.bytefun.utils.AppConfigSp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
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

    @Before
    fun setUp() {
        server = TestKit.server()
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(SOUND_MS.toInt(), 0) }
        UserSwitch.globalSwitch = true
        FzPref.reportInfoUnionId = "play-device"
        FzPref.unpaidType = ""
        PlayActivity.waitVoice = false
        PlayActivity.waitAnim = false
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
        val activity = Robolectric.buildActivity(PlayActivity::class.java, intent).setup().get()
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
        pass(20)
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
        AppConfigSp.bgmOn = false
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
        assertFalse(a.bgmPlayer!!.isPlaying)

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
        dialog.view!!.findViewById<View>(com.welsatec.bytefun.R.id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
