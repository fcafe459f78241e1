package com.welsatec.bytefun

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsatec.bytefun.base.switch_.sp_mao
import com.welsatec.bytefun.config.AppEnterConfig
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.UserSwitch
import com.welsatec.bytefun.http.UserRepo
import com.welsatec.bytefun.ui.learn.animalList
import com.welsatec.bytefun.ui.learn.fruitList
import com.welsatec.bytefun.ui.learn.nickList
import com.welsatec.bytefun.ui.learn.wordList
import com.welsatec.bytefun.utils.AppConfigSp
import com.welsatec.bytefun.utils.UserSp
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** What every screen test shares: the stand-in server and waiting for the main looper. */
object TestKit {
    /** The one in-process stand-in server, with its state cleared for the next test. */
    fun server(): StubServer = StubServer.ensureStarted().apply { reset() }

    /** Idles the main looper until [done] holds (network replies arrive from IO threads). */
    fun idleUntil(timeoutMs: Long = 5000, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Drops the process-wide LocalBroadcastManager, so receivers that screens of earlier tests left
     * registered (their activities are never destroyed) don't answer this test's broadcasts.
     */
    fun freshBroadcasts() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Launches the next activity the app asked to start (as the system would), checking its class. */
    fun <T : Activity> launchNext(cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Logs a phone user in through UserRepo with the code the stand-in made; stores the token. */
    fun loginPhone(server: StubServer, phone: String): String {
        var sent = false
        UserRepo.getVerCode(phone, 1).subscribe { sent = true }
        idleUntil(what = "sms code") { sent }
        var token: String? = null
        UserRepo.login(phone, server.smsCode(phone), "", 1).subscribe { token = it.result }
        idleUntil(what = "login") { token != null }
        FzPref.token = token!!
        return token!!
    }

    /**
     * The app as on a new install: the config objects open their preferences once per JVM and keep
     * them across tests, so they are cleared here, with the card lists Home fills.
     */
    fun newInstall() {
        for (config in listOf(FzPref, AppEnterConfig, UserSwitch, AppConfigSp, UserSp)) {
            val sp = config.javaClass.getDeclaredField("sp\$delegate").apply { isAccessible = true }.get(config) as Lazy<*>
            (sp.value as SharedPreferences).edit().clear().commit()
        }
        sp_mao.edit().clear().commit()
        listOf(wordList, fruitList, animalList, nickList).forEach { it.clear() }
    }
}
