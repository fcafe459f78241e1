package com.welsatec.bytefun

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.welsatec.bytefun.ui.learn.nickList
import com.welsatec.bytefun.ui.main.HomeActivity
import com.welsatec.bytefun.ui.main.PermissionNotice
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The host's part of starting the app: the stand-in server runs; the manifest's launcher starts under
 * the manifest's application class; the main looper idles; each activity the app starts is started in
 * turn; the privacy notice is accepted as a new user would; each screen shown goes to target/screens/
 * as a PNG. It ends when the home screen shows with its card lists loaded.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val screens = File("target/screens").apply { mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        StubServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        while (true) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            if (activity is HomeActivity) {
                TestKit.idleUntil(20_000, "the card lists") { nickList.isNotEmpty() }
                snap(activity)
                return
            }
            snap(activity)
            TestKit.idleUntil(20_000, "the next screen") {
                notice(activity)?.let { accept(activity, it) }
                shadowOf(activity).peekNextStartedActivity() != null
            }
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun notice(activity: Activity) = (activity as FragmentActivity).supportFragmentManager
        .findFragmentByTag("permissionNotice") as PermissionNotice?

    private fun accept(activity: Activity, notice: PermissionNotice) {
        if (!notice.isResumed) return
        snap(activity, notice.requireDialog().window!!.decorView)
        notice.binding.btnAccept.performClick()
    }

    /** Draws the activity's window, with [over] (a dialog's window) on top, into the next PNG. */
    private fun snap(activity: Activity, over: View? = null) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        over?.draw(canvas)
        val name = "%02d-%s%s.png".format(++shots, activity.javaClass.simpleName, if (over == null) "" else "-notice")
        File(screens, name).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
