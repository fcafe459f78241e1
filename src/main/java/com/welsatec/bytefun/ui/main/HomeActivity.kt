/*
 * Home screen that sends the user to one of four card lessons, or to settings, the user centre,
 * web notices and feedback, while playing looping background music and a click sound. onCreate
 * wires the buttons, sets up the music player and sound pool, then starts a chain of steps. The
 * chain is an optional guest login, then a user-info fetch saved as JSON in FzPref, then loading
 * all four card lists at once. Each list that arrives is copied into its shared list and sets an
 * availability flag. Until that happens, tapping the matching button only shows the loading
 * indicator. Card locking is decided from the membership flag parsed back from the saved user
 * info.
 */
package com.welsatec.bytefun.ui.main

import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.Urls
import com.welsatec.bytefun.config.UserSwitch
import com.welsatec.bytefun.config.onSingleClick
import com.welsatec.bytefun.databinding.HomeActivityBinding
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.http.UserRepo
import com.welsatec.bytefun.http.loadAnimalCards
import com.welsatec.bytefun.http.loadFruitCards
import com.welsatec.bytefun.http.loadNickCards
import com.welsatec.bytefun.http.loadWordCards
import com.welsatec.bytefun.ui.SettingDialog
import com.welsatec.bytefun.ui.learn.ClassActivity
import com.welsatec.bytefun.ui.learn.animalList
import com.welsatec.bytefun.ui.learn.fruitList
import com.welsatec.bytefun.ui.learn.nickList
import com.welsatec.bytefun.ui.learn.wordList
import com.welsatec.bytefun.ui.setting.FeedBackActivity
import com.welsatec.bytefun.ui.user.UserCenterActivity
import com.welsatec.bytefun.ui.user.pay.VipOpenDialog
import com.welsatec.bytefun.utils.AppConfigSp
import com.welsatec.bytefun.utils.UserSp
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity() {

    override val binding: HomeActivityBinding by lazy { HomeActivityBinding.inflate(LayoutInflater.from(this)) }

    /**
     * These four flags start false and are set true only by prepareCard, each one when its list is
     * non-null; nothing here sets them false again.
     */
    private var animalAvailable = false
    private var fruitAvailable = false
    private var wordAvailable = false
    private var nickAvailable = false
    /**
     * Makes guestLogin run at most once for each instance of this activity.
     */
    private var isRequestGuestLogin = false

    /**
     * Assigned in initSound at the end of onCreate; clickId is the sample handle that pool.load
     * returns.
     */
    private lateinit var pool: SoundPool
    private var clickId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.tvVersion.text = "版本：1.3.2"
        binding.tvVersion.setOnClickListener {
        }

        binding.btnUser.isVisible = UserSwitch.globalSwitch

        // cardType 0 opens the animal lesson at the position UserSp saved last time; btnB, btnC
        // and btnD use 1 (fruit), 2 (word) and 3 (nick).
        binding.btnA.onSingleClick {
            if (animalAvailable) {
                startActivity(
                    Intent(this, ClassActivity::class.java)
                        .putExtra("cardType", 0)
                        .putExtra("lastPosition", UserSp.lastAnimalPosition)
                )
            } else {
                // prepareCard later hides this indicator when any of the four lists arrives, not
                // only the list that was tapped.
                showLoading(true)
            }
            playClickSound()

            Mob.click(this, "click_home_animal")
        }
        binding.btnB.onSingleClick {
            if (fruitAvailable) {
                startActivity(
                    Intent(this, ClassActivity::class.java)
                        .putExtra("cardType", 1)
                        .putExtra("lastPosition", UserSp.lastFruitPosition)
                )
            } else {
                showLoading(true)
            }
            playClickSound()
            Mob.click(this, "click_home_fruit")
        }
        // A long press on the animal button opens the VIP dialog, separate from its single-click
        // handler.
        binding.btnA.setOnLongClickListener {
            VipOpenDialog.newInstance().show(supportFragmentManager, "tag1")
            true
        }

        binding.btnC.onSingleClick {
            if (wordAvailable) {
                startActivity(
                    Intent(this, ClassActivity::class.java)
                        .putExtra("cardType", 2)
                        .putExtra("lastPosition", UserSp.lastWordPosition)
                )
            } else {
                showLoading(true)
            }
            playClickSound()
            Mob.click(this, "click_home_word")
        }

        binding.btnD.onSingleClick {
            if (nickAvailable) {
                startActivity(
                    Intent(this, ClassActivity::class.java)
                        .putExtra("cardType", 3)
                        .putExtra("lastPosition", UserSp.lastNickPosition)
                )
            } else {
                showLoading(true)
            }
            playClickSound()
        }

        binding.btnSetting.onSingleClick {
            // The dialog calls back here: closing it plays the click, and its music toggle goes to
            // onBgmSwitch.
            val dialog = SettingDialog()
            dialog.onDismiss = ::playClickSound
            dialog.onSwitchBGM = ::onBgmSwitch
            dialog.show(supportFragmentManager, "setting")
            playClickSound()

            Mob.click(this, "click_setting")
        }

        binding.btnUser.onSingleClick {
            startActivity(Intent(this, UserCenterActivity::class.java))
        }

        binding.btnUserAgreement.onSingleClick {
            startActivity(Intent(this, WebActivity::class.java).putExtra("url", Urls.USER_NOTICE))
            playClickSound()
        }
        binding.btnUserPrivacy.onSingleClick {
            startActivity(Intent(this, WebActivity::class.java).putExtra("url", Urls.PRIVACY_NOTICE))
            playClickSound()
        }
        binding.btnFeedback.onSingleClick {
            startActivity(Intent(this, FeedBackActivity::class.java))
            playClickSound()
        }

        // initBGM registers its lifecycle observer during onCreate, so the observer still receives
        // ON_CREATE, which creates the player.
        initBGM()
        initSound()
        guestLogin()
    }

    private fun guestLogin() {
        Log.d(TAG, "isRequestGuestLogin: $isRequestGuestLogin")
        if (isRequestGuestLogin) return
        isRequestGuestLogin = true
        // A guest login happens only with no saved token and a non-empty union id; otherwise the
        // existing token, or none, is used to fetch user info directly.
        if (FzPref.token.isEmpty() && FzPref.reportInfoUnionId.isNotEmpty()) {

            Log.d(TAG, "guestLogin: ${FzPref.token}")
            addRequest(
                UserRepo.login("", "", "", 0)
                    .subscribe({ base ->
                        base ?: return@subscribe
                        // Error code 0 counts as success: the returned token is saved before
                        // getUserInfo, so that request can carry it.
                        if (base.errorCode == 0) {
                            base.result?.let {
                                FzPref.token = it
                                getUserInfo()
                            }
                        } else {
                            // This path and the error callback below only log, so getUserInfo and
                            // the card loading do not start from here.
                            Log.d(TAG, "游客登录失败 code: ${base.errorCode} message: ${base.errorMsg}")
                        }
                    }) {
                        Log.d(TAG, "游客登录失败: ${it.message}")
                    }
            )
        } else {
            Log.d(TAG, "guestLogin: ${FzPref.token}")
            getUserInfo()
        }
    }

    /** After the token-invalid re-login as guest, user info is fetched here too, so the card lists load. */
    override fun refreshUserInfo() = getUserInfo()

    /**
     * The fetched result is stored as JSON in FzPref.userInfo, which prepareCard reads back to
     * check membership.
     */
    private fun getUserInfo() {
        addRequest(
            UserRepo.getUserInfo()
                .subscribe({
                    // A null response or a null result returns quietly, and the card lists are not
                    // prepared.
                    it ?: return@subscribe
                    it.result?.let { result ->
                        val jsonResult = Gson().toJson(result)
                        FzPref.userInfo = jsonResult
                        Log.d(TAG, "jsonResult: $jsonResult")
                        prepareCard()
                    }
                }) {
                    Log.d(TAG, "获取用户信息失败: ${it.message}")
                    // The cards still load, locked by the user info an earlier start saved.
                    if (FzPref.userInfo.isNotEmpty()) prepareCard()
                }
        )
    }

    /**
     * Runs in lifecycleScope, so the loads are cancelled when the activity is destroyed. All four
     * loads run concurrently, and locking waits until every one has finished.
     */
    private fun prepareCard() {
        lifecycleScope.launch {
            val words = async { loadWordCards() }
            val fruits = async { loadFruitCards() }
            val animals = async { loadAnimalCards() }
            val nicks = async { loadNickCards() }

            val wordCards = words.await()
            val fruitCards = fruits.await()
            val animalCards = animals.await()
            val nickCards = nicks.await()

            // Reads the saved JSON rather than the fresh result, which also lets the fallback in
            // getUserInfo's error path work.
            val userInfoResult = Gson().fromJson(FzPref.userInfo, UserInfoResult::class.java)
            // Non-members only get the first five cards of each list unlocked
            if (!userInfoResult.isMember && UserSwitch.globalSwitch) {
                // With index > 4, a list of 8 cards keeps indices 0 to 4 open and locks 5, 6 and
                // 7.
                wordCards?.forEachIndexed { index, card ->
                    card.locked = index > 4
                }
                fruitCards?.forEachIndexed { index, card ->
                    card.locked = index > 4
                }
                animalCards?.forEachIndexed { index, card ->
                    card.locked = index > 4
                }
                nickCards?.forEachIndexed { index, card ->
                    card.locked = index > 4
                }
            }

            // Each list is handled on its own: a null list shows a toast and leaves its flag
            // false, so its button keeps showing loading. clear before addAll means a later call
            // replaces the shared list instead of adding to it.
            if (wordCards != null) {
                wordList.clear()
                wordList.addAll(wordCards)
                wordAvailable = true
                dismissLoading()
            } else {
                toast("获取列表失败")
            }
            if (fruitCards != null) {
                fruitList.clear()
                fruitList.addAll(fruitCards)
                fruitAvailable = true
                dismissLoading()
            } else {
                toast("获取列表失败")
            }
            if (animalCards != null) {
                animalList.clear()
                animalList.addAll(animalCards)
                animalAvailable = true
                dismissLoading()
            } else {
                toast("获取列表失败")
            }
            if (nickCards != null) {
                nickList.clear()
                nickList.addAll(nickCards)
                nickAvailable = true
                dismissLoading()
            } else {
                toast("获取列表失败")
            }
        }
    }

    /**
     * Null before ON_CREATE and after ON_DESTROY, which is why every use goes through ?.
     */
    private var bgmPlayer: MediaPlayer? = null

    private fun initBGM() {
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    bgmPlayer = MediaPlayer.create(this, R.raw.bgm_home)
                    // The volume is 0.2 on both channels, and the player loops until it is paused
                    // or released.
                    bgmPlayer?.setVolume(0.2f, 0.2f)
                    bgmPlayer?.isLooping = true
                }

                Lifecycle.Event.ON_DESTROY -> {
                    bgmPlayer?.release()
                    bgmPlayer = null
                }

                Lifecycle.Event.ON_START -> {
                    // Playback resumes only when the saved music setting is on; any exception from
                    // start is ignored.
                    if (AppConfigSp.bgmOn) {
                        try {
                            bgmPlayer?.start()
                        } catch (_: Exception) {
                        }
                    }
                }

                // Pausing on ON_STOP lets the next ON_START resume from the same point.
                Lifecycle.Event.ON_STOP -> {
                    if (bgmPlayer?.isPlaying == true) {
                        bgmPlayer?.pause()
                    }
                }

                else -> {}

            }
        })
    }

    /**
     * Called by the settings dialog; start resumes a paused player, and pause keeps its position.
     */
    fun onBgmSwitch(on: Boolean) {
        if (on) {
            bgmPlayer?.start()
        } else {
            bgmPlayer?.pause()
        }
    }

    private fun initSound() {

        val attributes =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(
                AudioAttributes.CONTENT_TYPE_MUSIC
            )
                .build()

        // With one stream allowed, at most one click sound plays at a time.
        pool = SoundPool.Builder().setMaxStreams(1)
            .setAudioAttributes(attributes)
            .build()

        // The sample loads with priority 1; the returned id is what playClickSound plays.
        clickId = pool.load(this, R.raw.click_effect, 1)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the sound pool is released here; the music player is released by the ON_DESTROY
        // branch of the observer.
        pool.release()
    }

    private fun playClickSound() {
        // Plays at 0.8 volume on both channels, priority 1, no repeat (loop 0) and normal rate 1.
        pool.play(clickId, 0.8f, 0.8f, 1, 0, 1f)
    }
}
