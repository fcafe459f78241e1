package com.welsatec.bytefun

import android.content.SharedPreferences
import android.os.Looper
import com.welsatec.bytefun.base.switch_.sp_mao
import com.welsatec.bytefun.config.AppEnterConfig
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.UserSwitch
import com.welsatec.bytefun.ui.learn.animalList
import com.welsatec.bytefun.ui.learn.fruitList
import com.welsatec.bytefun.ui.learn.nickList
import com.welsatec.bytefun.ui.learn.wordList
import com.welsatec.bytefun.utils.AppConfigSp
import com.welsatec.bytefun.utils.UserSp
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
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
     * The app as on a new install: the config objects open their preferences once per JVM and keep
     * them across tests, so they are cleared here, with the card lists Home fills.
     */
    fun newInstall() {
        for (o in listOf(FzPref, AppEnterConfig, UserSwitch, AppConfigSp, UserSp)) {
            val sp = o.javaClass.getDeclaredField("sp\$delegate").apply { isAccessible = true }.get(o) as Lazy<*>
            (sp.value as SharedPreferences).edit().clear().commit()
        }
        sp_mao.edit().clear().commit()
        listOf(wordList, fruitList, animalList, nickList).forEach { it.clear() }
    }
}
