/*
 * Checks NotiHelper.navigateNotificationSetting on a device whose only matching settings screen is
 * the app details page. That page gets an intent filter, and unresolvable starts are made to fail,
 * so the helper must fall back to it.
 */
package com.welsatec.bytefun.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotiHelperTest {
    /** A device whose settings app has no notification page opens the app's details page. */
    @Test
    fun fallsBackToTheAppDetailsPage() {
        val app = RuntimeEnvironment.getApplication()
        val details = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(details)
            // The filter matches the details action, the default category and a package: URI, so
            // only that intent resolves.
            addIntentFilterForActivity(details, IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("package")
            })
        }
        // With checking on, starting an activity that nothing resolves throws instead of being
        // recorded.
        shadowOf(app).checkActivities(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        NotiHelper.navigateNotificationSetting(activity)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        // The data URI names this app's own package.
        assertEquals("package:com.welsatec.bytefun", started.dataString)
    }
}
