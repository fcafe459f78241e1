/*
 * Runs HomeActivity under Robolectric against the TestKit fake server and checks guest login, card
 * locking, background music, navigation and token handling. Each test starts from a new install
 * with a device union id already stored, so the screen can log in as a guest by itself. Every
 * screen built by home() is recorded in homes, and the @After step destroys it. Tests that inspect
 * cards must pass the screen through loaded(), which runs the looper until all four shared card
 * lists are filled.
 */
package com.welsatec.bytefun.ui.main

import android.media.MediaPlayer
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.Urls
import com.welsatec.bytefun.config.UserSwitch
import com.welsatec.bytefun.http.Card
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.ui.learn.ClassActivity
import com.welsatec.bytefun.ui.learn.animalList
import com.welsatec.bytefun.ui.learn.fruitList
import com.welsatec.bytefun.ui.learn.nickList
import com.welsatec.bytefun.ui.learn.wordList
import com.welsatec.bytefun.ui.setting.FeedBackActivity
import com.welsatec.bytefun.ui.user.UserCenterActivity
import com.welsatec.bytefun.utils.AppConfigSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val server = TestKit.server()
    /**
     * A getter, so each read builds a fresh list from the current values of the four top-level
     * lists instead of keeping the values seen when the test class was created.
     */
    private val lists get() = listOf(wordList, fruitList, animalList, nickList)

    @Before
    fun deviceWithUid() {
        TestKit.newInstall()
        TestKit.freshBroadcasts()
        FzPref.reportInfoUnionId = "home-device"
        // Every data source reports a 1000 ms duration with no preparation delay, so the home
        // screen's background player can prepare and start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    private val homes = mutableListOf<ActivityController<HomeActivity>>()

    /**
     * setup() runs the activity through create, start and resume before the test touches it.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().also { homes += it }.get()

    /** Closes the screens, so their requests still on the way don't fill the next test's lists. */
    @After
    fun closeHomes() = homes.forEach { it.destroy() }

    /**
     * Waits up to 10 000 ms, labelled "the card lists", until none of the four lists is empty,
     * then returns the same activity so calls can be chained.
     */
    private fun loaded(a: HomeActivity) = a.also { TestKit.idleUntil(10_000, "the card lists") { lists.all { it.isNotEmpty() } } }

    /**
     * Reads the private bgmPlayer field by reflection; the result is nullable, so callers assert
     * with !! when they expect a player.
     */
    private fun music(a: HomeActivity) =
        HomeActivity::class.java.getDeclaredField("bgmPlayer").apply { isAccessible = true }.get(a) as MediaPlayer?

    @Test
    fun guestLoginLoadsTheListsAndLocksPastTheFifthForANonMember() {
        UserSwitch.globalSwitch = true
        val a = loaded(home())
        val guest = server.userByToken(FzPref.token)!!
        assertEquals("home-device", guest.unionId)
        val info = Gson().fromJson(FzPref.userInfo, UserInfoResult::class.java)
        assertEquals(guest.id, info.id)
        assertFalse(info.isMember)
        for (list in lists) {
            assertTrue(list.size > 5)
            // Indexes 0 to 4 must be unlocked and index 5 onward locked; for example, card 4 gives
            // false and card 5 gives true.
            list.forEachIndexed { i, card -> assertEquals(i > 4, card.locked) }
        }
        assertTrue(a.binding.btnUser.isShown)
        assertEquals("版本：1.3.2", a.binding.tvVersion.text.toString())
        assertTrue(music(a)!!.isPlaying)

        // withIndex pairs btnA to btnD with 0 to 3, so btnC, for example, must start ClassActivity
        // with cardType 2.
        for ((type, button) in listOf(a.binding.btnA, a.binding.btnB, a.binding.btnC, a.binding.btnD).withIndex()) {
            button.performClick()
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(ClassActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("cardType", -1))
        }
    }

    @Test
    fun aFailedUserInfoStillLoadsTheListsByTheSavedInfo() {
        UserSwitch.globalSwitch = true
        // A default-constructed UserInfoResult is the saved info; with the info request failing,
        // the lists must still lock from index 5 as for a non-member.
        FzPref.userInfo = Gson().toJson(UserInfoResult()) // saved by an earlier start
        server.failPath("user/getUserInfo")
        loaded(home())
        for (list in lists) list.forEachIndexed { i, card -> assertEquals(i > 4, card.locked) }
    }

    @Test
    fun theCardSoundTableGivesEachCardItsOwnPath() {
        val table = CardHelper(FzApp.instance)
        table.insertCard(Card(id = 1), "one.mp3")
        table.insertCard(Card(id = 2), "two.mp3")
        // Id 3 was never inserted, so its lookup must give an empty string rather than another
        // card's path.
        assertEquals(listOf("one.mp3", "two.mp3", ""), listOf(1, 2, 3).map { table.getCardSoundPath(Card(id = it)) })
    }

    @Test
    fun switchOffHidesTheUserButtonAndLocksNothing() {
        UserSwitch.globalSwitch = false
        AppConfigSp.bgmOn = false
        val a = loaded(home())
        assertFalse(a.binding.btnUser.isShown)
        // flatten checks every card of all four lists at once.
        assertTrue(lists.flatten().none { it.locked })
        assertFalse(music(a)!!.isPlaying)
    }

    @Test
    fun aTapBeforeTheListsArriveShowsLoading() {
        FzPref.reportInfoUnionId = "" // no device id yet: no guest login, so no list comes
        val a = home()
        a.binding.btnC.performClick()
        // The safe-call chain stays false while no fragment is tagged "loading", so the wait ends
        // only once that dialog is resumed.
        TestKit.idleUntil { (a.supportFragmentManager.findFragmentByTag("loading") as DialogFragment?)?.isResumed == true }
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun buttonsOpenTheirScreens() {
        val a = home()
        a.binding.btnSetting.performClick()
        TestKit.idleUntil { a.supportFragmentManager.findFragmentByTag("setting") != null }
        // The order matters: the result is compared with a fixed list of class name and "url"
        // extra pairs, and the first two screens carry no url, so they give null.
        val opened = listOf(a.binding.btnUser, a.binding.btnFeedback, a.binding.btnUserAgreement, a.binding.btnUserPrivacy).map {
            it.performClick()
            shadowOf(a).nextStartedActivity.let { i -> i.component!!.className to i.getStringExtra("url") }
        }
        assertEquals(listOf(UserCenterActivity::class.java.name to null, FeedBackActivity::class.java.name to null,
            WebActivity::class.java.name to Urls.USER_NOTICE, WebActivity::class.java.name to Urls.PRIVACY_NOTICE), opened)
    }

    @Test
    fun anInvalidTokenLogsInAgainAsGuestAndAForbiddenOneIsToasted() {
        // A token the fake server does not know must lead to a fresh guest login under the same
        // device union id.
        FzPref.token = "token-of-a-former-server"
        val a = loaded(home())
        val guest = server.userByToken(FzPref.token)!!
        assertEquals("home-device", guest.unionId)
        assertEquals(guest.id, Gson().fromJson(FzPref.userInfo, UserInfoResult::class.java).id)

        FzApp.instance.tokenForbidden()
        TestKit.idleUntil { ShadowToast.getTextOfLatestToast() == "当前用户被禁用" }
    }
}
