/*
 * Exercises ClassActivity as opened from HomeActivity. It covers each Home button's intent, the
 * card bar and pager keeping in step, card sounds and background music, and saving each card
 * type's last position. It also covers the settings and mini program dialogs and logout. setUp
 * resets the prefs and empties the four shared card lists, then waits for Home to refill them from
 * the stub server. It tags each card's sound url so the player's data source names its card. Time
 * moves only when a helper idles the main looper, and gestures are raw MotionEvents sent to the
 * RecyclerViews.
 */
package com.welsatec.bytefun.ui.learn

import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsatec.bytefun.R
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.FzPref
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.welsatec.bytefun.databinding.SettingBinding
import com.welsatec.bytefun.http.Card
import com.welsatec.bytefun.http.Drive
import com.welsatec.bytefun.ui.MiniDialog
import com.welsatec.bytefun.ui.SettingDialog
import com.welsatec.bytefun.ui.main.HomeActivity
import com.welsatec.bytefun.utils.AppConfigSp
import com.welsatec.bytefun.utils.UserSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.security.Permission
import java.time.Duration

/** The learn screen as a new user reaches it from Home, with the stand-in server's card lists. */
@RunWith(RobolectricTestRunner::class)
class ClassActivityTest {

    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        TestKit.server()
        // The prefs objects outlive a test's application, so every value a test relies on is set.
        FzPref.token = ""
        FzPref.reportInfoUnionId = "learn-test-device"
        AppConfigSp.bgmOn = true
        AppConfigSp.autoPlay = true
        UserSp.lastAnimalPosition = 0; UserSp.lastFruitPosition = 0
        UserSp.lastWordPosition = 0; UserSp.lastNickPosition = 0
        // Every sound reports 60 s, so no card's sound ends within the short waits here and a
        // started player stays STARTED.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // The lists are cleared so the wait below sees Home's own load, not lists left over from
        // an earlier test.
        listOf(animalList, fruitList, wordList, nickList).forEach { it.clear() }
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        TestKit.idleUntil(what = "Home's card lists") {
            listOf(animalList, fruitList, wordList, nickList).all { it.isNotEmpty() }
        }
        // The stand-in's cards share one sound file: a query per card tells whose sound the player got.
        listOf(animalList, fruitList, wordList, nickList).forEach { list ->
            list.replaceAll { it.copy(chinesePronUrl = "${it.chinesePronUrl}?card=${it.id}") }
        }
    }

    /** Taps a Home button and opens the learn screen with the intent Home sends. */
    private fun open(button: View): ActivityController<ClassActivity> {
        button.performClick()
        // Home's started intent is only recorded, so the test builds ClassActivity from it to get
        // exactly the extras Home sends.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ClassActivity::class.java.name, intent.component!!.className)
        // setup runs the activity through create, start and resume, and settle then lets posted
        // work such as the first selection run.
        return Robolectric.buildActivity(ClassActivity::class.java, intent).setup().also { settle() }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

    private fun touch(rv: RecyclerView, x: Float, y: Float, action: Int, down: Long) {
        // Every event in a gesture shares the down time, which ties a move or up to its down;
        // event time is the current uptime.
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        rv.dispatchTouchEvent(e)
        e.recycle()
    }

    /**
     * The helper scrolls first so the item has a view holder, then sends a down and an up at its
     * centre with one down time, which the RecyclerView reads as a tap.
     */
    private fun tap(rv: RecyclerView, position: Int) {
        rv.scrollToPosition(position)
        settle()
        val child = rv.findViewHolderForAdapterPosition(position)!!.itemView
        val x = (child.left + child.right) / 2f
        val y = (child.top + child.bottom) / 2f
        val down = SystemClock.uptimeMillis()
        touch(rv, x, y, MotionEvent.ACTION_DOWN, down)
        touch(rv, x, y, MotionEvent.ACTION_UP, down)
        settle()
    }

    private fun ClassActivity.caption() = binding.tvInfo.text.toString()
    /**
     * The first completely visible item of the pager is read as its current card.
     */
    private fun ClassActivity.mainPosition() =
        (binding.rvCardMain.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
    private fun ClassActivity.playedUrl(): DataSource? =
        shadowOf(ReflectionHelpers.getField<MediaPlayer>(this, "soundPlayer")).dataSource
    /**
     * Each tagged url differs only by its ?card=id query, so comparing against this data source
     * proves which card's sound was set.
     */
    private fun url(card: Card) = DataSource.toDataSource(card.chinesePronUrl)

    @Test
    fun eachHomeButtonOpensItsOwnCardsCaptionAndBackground() {
        // Each case pairs a button with the list, background and caption field it should show; the
        // word list is captioned by bopomofo, the others by name.
        data class Case(val button: View, val list: List<Card>, val bg: Int, val caption: (Card) -> String)
        val b = home.binding
        listOf(
            Case(b.btnA, animalList, R.drawable.bg_class_b) { it.name },
            Case(b.btnB, fruitList, R.drawable.bg_class_c) { it.name },
            Case(b.btnC, wordList, R.drawable.bg_class_a) { it.bopomofo },
            Case(b.btnD, nickList, R.drawable.bg_class_a) { it.name },
        ).forEach { c ->
            val screen = open(c.button).get()
            assertEquals(c.list, (screen.binding.rvCardBar.adapter as CardBardAdapter).data)
            assertEquals(c.list, (screen.binding.rvCardMain.adapter as CardMainAdapter).data)
            assertEquals(c.caption(c.list[0]), screen.caption())
            // createdFromResId tells which drawable resource the background was loaded from.
            assertEquals(c.bg, shadowOf(screen.binding.bgScreen.drawable).createdFromResId)
        }
    }

    @Test
    fun tappingABarCardSelectsItScrollsThePagerAndAutoPlays() {
        val screen = open(home.binding.btnA).get()
        tap(screen.binding.rvCardBar, 3)
        assertEquals(animalList[3].name, screen.caption())
        assertEquals(3, screen.mainPosition())
        // autoPlay is on from setUp, so selecting the card also sets and plays its sound.
        assertEquals(url(animalList[3]), screen.playedUrl())
    }

    @Test
    fun swipingThePagerSelectsTheBarCard() {
        val screen = open(home.binding.btnB).get()
        val rv = screen.binding.rvCardMain
        val y = rv.height / 2f
        val down = SystemClock.uptimeMillis()
        // The finger moves from 80% to 24% of the width in eight 7% steps, 10 ms apart, which the
        // pager takes as a swipe to the next card, position 1.
        touch(rv, rv.width * 0.8f, y, MotionEvent.ACTION_DOWN, down)
        for (i in 1..8) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            touch(rv, rv.width * (0.8f - 0.07f * i), y, MotionEvent.ACTION_MOVE, down)
        }
        touch(rv, rv.width * 0.24f, y, MotionEvent.ACTION_UP, down)
        settle()
        assertEquals(1, screen.mainPosition())
        assertEquals(fruitList[1].name, screen.caption())
        // currentIndex shows that the bar followed the pager to card 1.
        assertEquals(1, (screen.binding.rvCardBar.adapter as CardBardAdapter).currentIndex)
    }

    @Test
    fun tappingTheMainCardAndTheAnnounceButtonPlayThePronunciation() {
        AppConfigSp.autoPlay = false
        val screen = open(home.binding.btnC).get()
        // With auto-play off, nothing is set on the player until a tap, so its data source starts
        // null.
        assertNull(screen.playedUrl())
        tap(screen.binding.rvCardMain, 0)
        assertEquals(url(wordList[0]), screen.playedUrl())
        val player = shadowOf(ReflectionHelpers.getField<MediaPlayer>(screen, "soundPlayer"))
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)

        tap(screen.binding.rvCardBar, 2)
        // With auto-play off, selecting a bar card plays nothing, so the player keeps card 0's
        // sound until the announce button reads the selected card 2.
        assertEquals(url(wordList[0]), screen.playedUrl())
        screen.binding.btnAnnounce.performClick()
        settle()
        assertEquals(url(wordList[2]), screen.playedUrl())
    }

    @Test
    fun theLastPositionIsSavedPerTypeOnLeavingAndRestoredOnReturn() {
        val b = home.binding
        // Each pref is read through a lambda, so the value is taken after the screen has closed.
        listOf(
            b.btnA to { UserSp.lastAnimalPosition }, b.btnB to { UserSp.lastFruitPosition },
            b.btnC to { UserSp.lastWordPosition }, b.btnD to { UserSp.lastNickPosition },
        ).forEachIndexed { i, (button, saved) ->
            val screen = open(button)
            // Button i is tapped to position i+1, so each type gets a distinct saved value from 1
            // to 4.
            tap(screen.get().binding.rvCardBar, i + 1)
            screen.get().binding.btnBack.performClick()
            // The screen is taken down to destroy before its pref is checked.
            screen.pause().stop().destroy()
            assertEquals(i + 1, saved())
        }
        // Home's buttons drop a second tap within 500 ms of wall-clock time.
        Thread.sleep(600)
        val again = open(b.btnB).get()
        // btnB is fruit, saved at position 2 above, so the screen reopens on fruitList[2].
        assertEquals(fruitList[2].name, again.caption())
        assertEquals(2, again.mainPosition())
    }

    private fun settings(screen: ClassActivity): SettingBinding {
        screen.binding.btnSetting.performClick()
        settle()
        return (screen.supportFragmentManager.findFragmentByTag("setting") as SettingDialog).binding
    }

    @Test
    fun settingsSwitchMusicAndAutoPlayAndOpenTheNotificationSettings() {
        val screen = open(home.binding.btnA).get()
        val bgm = shadowOf(ReflectionHelpers.getField<MediaPlayer>(screen, "bgmPlayer"))
        // bgmOn is true from setUp, so the music is already playing when the screen opens.
        assertEquals(ShadowMediaPlayer.State.STARTED, bgm.state)
        val s = settings(screen)
        s.switchMusic.performClick()
        assertFalse(AppConfigSp.bgmOn)
        assertEquals(ShadowMediaPlayer.State.PAUSED, bgm.state)
        s.switchMusic.performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, bgm.state)

        s.switchAutoPlay.performClick()
        assertFalse(AppConfigSp.autoPlay)
        s.tvPush.performClick()
        // The push row opens the system's per-app notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        s.btnClose.performClick()
        settle()
        assertNull(screen.supportFragmentManager.findFragmentByTag("setting"))
        // Auto-play is off now: selecting another card leaves the first card's sound in the player.
        tap(screen.binding.rvCardBar, 2)
        assertEquals(animalList[2].name, screen.caption())
        assertEquals(url(animalList[0]), screen.playedUrl())
    }

    @Test
    fun logoutClearsTheTokenAndEndsTheProcess() {
        // Home's guest login fills the empty token from setUp, so logout has a token to clear.
        TestKit.idleUntil(what = "guest token") { FzPref.token.isNotEmpty() }
        val s = settings(open(home.binding.btnA).get())
        // exitProcess would end the test JVM: the exit is refused and recorded instead.
        val exits = ArrayList<Int>()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit $status")
            }
            // An empty checkPermission allows every other check, so only the exit is stopped.
            override fun checkPermission(perm: Permission) {}
        })
        try {
            // The SecurityException thrown by checkExit may surface here; it is swallowed because
            // the recorded exit status is what is checked.
            s.btnLogout.performClick()
        } catch (e: SecurityException) {
        } finally {
            // The manager is removed in finally, so later code in the JVM runs without it.
            System.setSecurityManager(null)
        }
        assertEquals("", FzPref.token)
        // Exactly one exit was attempted, with status 0.
        assertEquals(listOf(0), exits)
    }

    @Test
    fun theMiniProgramButtonOpensThePopupThatLaunchesTheMiniProgram() {
        val screen = open(home.binding.btnD).get()
        // The mini button becomes visible asynchronously, so the test polls for it rather than
        // settling once.
        TestKit.idleUntil(what = "mini button") { screen.binding.btnMini.visibility == View.VISIBLE }
        screen.binding.btnMini.performClick()
        settle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("mini") as MiniDialog
        // The popup receives its Drive through arguments, and popimg points at the image the stub
        // server serves under files/img.
        assertTrue((dialog.requireArguments().get("drive") as Drive).popimg!!.endsWith("files/img/mini-pop.png"))
        dialog.requireView().findViewById<View>(R.id.ivPop).performClick()
        // The WeChat API object logs each sendReq under WXApiStandIn; a request of the
        // launch-mini-program command type shows the popup's tap reached it.
        assertTrue(ShadowLog.getLogsForTag("WXApiStandIn")
            .any { it.msg.startsWith("sendReq type ${ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM} ") })
        dialog.requireView().findViewById<View>(R.id.btnClose).performClick()
        settle()
        // Closing removes the dialog, so its mini tag no longer resolves.
        assertNull(screen.supportFragmentManager.findFragmentByTag("mini"))
    }
}
