/*
 * Runs UserFilter.filter's test over beans with error codes 0, 802, 803, 807 and 1, while a local
 * receiver listens for the two token actions. The main looper is then idled so the queued
 * broadcasts are delivered. The filter must pass 0 and 1 and drop the other three. It must
 * broadcast invalid for 802 and 803 and forbidden for 807, in that order.
 */
package com.welsatec.bytefun.http

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * User calls drop replies with 802/803 (token invalid: BaseActivity logs in as guest again) and
 * 807 (user disabled), telling the app by local broadcast; every other code reaches the caller.
 */
@RunWith(RobolectricTestRunner::class)
class UserFilterTest {

    @Test
    fun tokenErrorsAreDroppedAndBroadcast() {
        val heard = mutableListOf<String?>()
        val filter = IntentFilter().apply {
            addAction("com.welsatec.bytefun.token.invalid")
            addAction("com.welsatec.bytefun.token.forbidden")
        }
        // The receiver sits on the application's LocalBroadcastManager, so broadcasts sent through
        // that instance are heard.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                heard += intent?.action
            }
        }, filter)

        val passed = listOf(0, 802, 803, 807, 1).map { UserFilter.filter.test(BaseBean(errorCode = it)) }
        // LocalBroadcastManager's sendBroadcast delivers on the main looper, so the receiver hears
        // nothing until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true, false, false, false, true), passed)
        assertEquals(
            listOf("com.welsatec.bytefun.token.invalid", "com.welsatec.bytefun.token.invalid", "com.welsatec.bytefun.token.forbidden"),
            heard
        )
    }
}
