package com.welsatec.bytefun.ui.user

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.welsatec.bytefun.R
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.http.PayRepo
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.http.UserRepo
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubserver.StubServer

/** Guest, user and member states made on the stand-in server through the app's repos, cached as the app does. */
object Accounts {
    const val PHONE = "13812345678"

    fun guest(): UserInfoResult {
        FzPref.reportInfoUnionId = "union-test-1"
        TestKit.freshBroadcasts() // no screen of an earlier test answers this one's broadcasts
        var token: String? = null
        UserRepo.login("", "", "", 0).subscribe { token = it.result }
        TestKit.idleUntil(what = "guest login") { token != null }
        FzPref.token = token!!
        return info()
    }

    /** A phone user; a member after paying the VIP product (paid only through the server's test hook). */
    fun user(server: StubServer, member: Boolean = false): UserInfoResult {
        guest()
        TestKit.loginPhone(server, PHONE)
        if (!member) return info()
        var paid = false
        PayRepo.pay(101, 3, FzPref.reportInfoUnionId, "ALIPAY").subscribe({ paid = true }, {})
        TestKit.idleUntil(what = "vip order") { paid }
        server.markOrderPaid(server.lastOrderId())
        return info()
    }

    private fun info(): UserInfoResult {
        var user: UserInfoResult? = null
        UserRepo.getUserInfo().subscribe({ user = it.result }, {})
        TestKit.idleUntil(what = "user info") { user != null }
        FzPref.userInfo = Gson().toJson(user)
        return user!!
    }
}

/** The partner apps (cateId 58): the first one installed, the second one to download. */
object PartnerApps {
    private val launcher = ComponentName("com.example.partner.pinyin", "com.example.partner.pinyin.Main")
    private val pm get() = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    /** One folder for all tests: FileProvider keeps the roots it has read. */
    private val storage by lazy { Files.createTempDirectory("storage") }

    fun prepare() {
        pm.installPackage(PackageInfo().apply { packageName = launcher.packageName })
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        pm.setCanRequestPackageInstalls(false) // kept between tests
        // a device keeps the public folders under external storage, which the FileProvider paths name
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
    }

    /** The installed app opens; the other downloads in a progress dialog, asks for unknown sources, then installs. */
    fun check(activity: Activity, apps: RecyclerView, fm: FragmentManager) {
        apps.getChildAt(0).performClick()
        assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)

        var shown: DialogFragment? = null
        var progress: TextView? = null
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                shown = f as DialogFragment
                progress = v.findViewById(R.id.tv_progress)
            }
        }, false)
        apps.getChildAt(1).performClick()
        TestKit.idleUntil(what = "permission request") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertFalse(shown!!.isCancelable)
        assertEquals("100%", progress!!.text.toString())
        assertNull(fm.findFragmentByTag("download"))
        val ask = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.action)
        pm.setCanRequestPackageInstalls(true)
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null)
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.welsatec.bytefun.fileProvider/external/Download/partner-2.apk", install.data.toString())
    }
}
