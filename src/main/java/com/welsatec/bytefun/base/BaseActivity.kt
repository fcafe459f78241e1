/*
 * Abstract base for the app's activities: it puts the window into immersive full-screen mode,
 * shows the subclass's view binding, and listens for loss of connectivity and for local token
 * broadcasts. Coroutine requests go through fetch, which runs the call off the main thread, turns
 * network exceptions into toasts and an EventBus NetworkError, and passes server codes 802/803/807
 * to FzApp. When a token-invalid broadcast arrives, the stored token is cleared and a guest login
 * runs, followed by a user-info refresh. RxJava requests are collected in reqContainer and
 * disposed in onDestroy. Permission results are matched against the pending wPermission and its
 * callbacks.
 */
package com.welsatec.bytefun.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.base.dialog.Loading
import com.welsatec.bytefun.config.Constants
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.http.BaseBean
import com.welsatec.bytefun.http.BasePayBean
import com.welsatec.bytefun.http.UserRepo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Computed from the runtime class, so each subclass logs under its own name.
     */
    val TAG: String = this.javaClass.simpleName
    /**
     * One Loading dialog per activity, created on first use; showLoading and dismissLoading check
     * isAdded so it is never shown twice.
     */
    private val loading: Loading by lazy {
        Loading()
    }
    /**
     * Null until onCreate runs, so addRequest called earlier silently drops the disposable.
     */
    private var reqContainer: CompositeDisposable? = null
    private var userStatusReceiver: UserStatusReceiver? = null
    /**
     * Blocks overlapping guest logins; it is reset only after a successful login that returns a
     * token.
     */
    private var autoGuestLogin = false

    /**
     * Only results carrying this request code are handled in onRequestPermissionsResult.
     */
    private val REQ_WAIT_CODE = 90357
    /**
     * Pending permission and its callbacks; all three are cleared once a matching result arrives.
     */
    private var wPermission = ""
    private var wGranted: (() -> Unit)? = null
    private var wRejected: ((permission: String) -> Unit)? = null

    /**
     * Read in onCreate before setContentView, so the subclass must be able to supply it at that
     * point, for example through a lazy inflate.
     */
    abstract val binding: ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val decorView = window.decorView
        //隐藏导航栏
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // The same flags are reapplied by makeFull in onResume.
        decorView.systemUiVisibility = uiOptions

        setContentView(binding.root)
        // 网络监听
        NetWorkChangeBroadcastReceiver().run {
            val receiver = this
            IntentFilter().run {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                registerReceiver(receiver, this)
                lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_DESTROY ->
                            unregisterReceiver(receiver)
                        else -> {
                        }
                    }
                })
            }
        }

        reqContainer = CompositeDisposable()
        registerUserStatusBroadcast()
    }

    /**
     * Launched in lifecycleScope so the toast runs on the main thread and is dropped once the
     * activity is destroyed; a null message shows nothing.
     */
    fun toast(msg: String?) {
        lifecycleScope.launch {
            msg?.let {
                Toast.makeText(this@BaseActivity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun toast(msg: String?, duration: Int) {
        lifecycleScope.launch {
            msg?.let {
                Toast.makeText(this@BaseActivity, msg, duration).show()
            }
        }
    }

    /**
     * Runs request on Dispatchers.Default. A timeout or connection failure shows a generic network
     * toast and posts NetworkError; any other exception is shown only in debug builds. Every
     * failure path calls errorHandler and yields null.
     */
    fun <T> fetch(request: suspend () -> T?, errorHandler: (() -> Unit)? = null, result: ((T) -> Unit)): Job =
        lifecycleScope.launch {
            val resData = withContext(Dispatchers.Default) {
                try {
                    request()
                } catch (e: SocketTimeoutException) {
                    lifecycleScope.launch {
                        dismissLoading()
                        errorHandler?.invoke()
                        Toast.makeText(this@BaseActivity, "网络异常", Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(NetworkError())
                    }
                    null
                } catch (e: ConnectException) {
                    lifecycleScope.launch {
                        dismissLoading()
                        errorHandler?.invoke()
                        Toast.makeText(this@BaseActivity, "网络异常", Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(NetworkError())
                    }
                    null
                } catch (e: Exception) {
                    lifecycleScope.launch {
                        dismissLoading()
                        errorHandler?.invoke()
                        if (BuildConfig.BUILD_TYPE == "debug") {
                            Toast.makeText(this@BaseActivity, e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                    null
                }
            }
            // A request that simply returns null only dismisses the loading dialog; errorHandler
            // is not called and result is skipped.
            resData?.run {
                dismissLoading()
                // Stays -1 for response types other than BaseBean and BasePayBean, so they never
                // trigger token handling.
                var errCode: Int = -1
                if (resData is BaseBean) {
                    errCode = resData.errorCode
                } else if (resData is BasePayBean) {
                    errCode = resData.code
                }
                // For example, a BaseBean with errorCode 802 calls tokenInvalid, and result still
                // receives the response afterwards.
                when (errCode) {
                    802, 803 -> FzApp.instance.tokenInvalid()
                    807 -> FzApp.instance.tokenForbidden()
                }
                result.invoke(this)
            } ?: dismissLoading()
        }

    /**
     * Not cancelable by default; the fragment tag "loading" identifies it in
     * supportFragmentManager.
     */
    fun showLoading(cancelable: Boolean = false) {
        if (!loading.isAdded) {
            loading.isCancelable = cancelable
            loading.show(supportFragmentManager, "loading")
        }
    }

    fun dismissLoading() {
        if (loading.isAdded) {
            // Allows dismissal after onSaveInstanceState without an IllegalStateException.
            loading.dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        makeFull()
    }

    fun makeFull() {
        val decorView = window.decorView
        //隐藏导航栏
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
    }

    inner class NetWorkChangeBroadcastReceiver : BroadcastReceiver() {
        /**
         * Returns on the first CONNECTED network. The toast appears only when none is connected,
         * including when the array is empty.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val allNetworkInfo = connectivityManager.allNetworkInfo
            allNetworkInfo.indices
                .map { allNetworkInfo[it].state }
                .forEach {
                    if (NetworkInfo.State.CONNECTED == it) {
                        return
                    }
                }
            toast("当前无网络连接")
        }
    }

    /**
     * LocalBroadcastManager delivers only in-process broadcasts; the field keeps the instance so
     * unregisterUserStatusBroadcast can remove it.
     */
    private fun registerUserStatusBroadcast() {
        val userStatusReceiver = UserStatusReceiver()
        this.userStatusReceiver = userStatusReceiver
        val intentFilter = IntentFilter()
        intentFilter.addAction(Constants.TOKEN_INVALID)
        intentFilter.addAction(Constants.TOKEN_FORBIDDEN)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(userStatusReceiver, intentFilter)
    }

    private fun unregisterUserStatusBroadcast() {
        val userStatusReceiver = userStatusReceiver
        if (userStatusReceiver != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(userStatusReceiver)
        }
    }

    private inner class UserStatusReceiver : BroadcastReceiver() {
        /**
         * An invalid token clears the stored token and tries a guest login; a forbidden user only
         * gets a toast.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d(TAG, "onReceive: ${intent?.action}")
            when (intent?.action) {
                Constants.TOKEN_INVALID -> {
                    Log.d(TAG, "token过期: ")
                    FzPref.token = ""
                    guestLogin()
                }
                Constants.TOKEN_FORBIDDEN -> {
                    Log.d(TAG, "当前用户被禁用: ")
                    Toast.makeText(this@BaseActivity, "当前用户被禁用", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun guestLogin() {
        // Skipped while a login is in flight or when no reportInfoUnionId is stored. A failed or
        // token-less login leaves autoGuestLogin true, so later invalid-token broadcasts do not
        // retry in this activity instance.
        if (autoGuestLogin || FzPref.reportInfoUnionId.isEmpty()) return
        Log.d(TAG, "guestLogin")
        autoGuestLogin = true
        UserRepo.login("", "", "", 0)
            .subscribe({
                if (it != null) {
                    if (it.errorCode == 0) {
                        // The token is stored only when the result is non-null; otherwise the
                        // lambda returns before refreshUserInfo runs.
                        FzPref.token = it.result ?: return@subscribe
                        refreshUserInfo()
                        autoGuestLogin = false
                    } else {
                        Log.d(TAG, "游客登录失败 code: ${it.errorCode} message: ${it.errorMsg}")
                    }
                }
            }, {
                Log.d(TAG, "游客登录失败: ${it.message}")
            })
            .let { addRequest(it) }
    }

    /**
     * Open so subclasses can extend it. The response's result is serialized with Gson into
     * FzPref.userInfo; a null result leaves the stored value unchanged.
     */
    open fun refreshUserInfo() {
        UserRepo.getUserInfo()
            .subscribe({
                if (it != null) {
                    val jsonResult = Gson().toJson(it.result ?: return@subscribe)
                    FzPref.userInfo = jsonResult
                    Log.d(TAG, "jsonResult: $jsonResult")
                }
            }, {
                Log.d(TAG, "获取用户信息失败: ${it.message}")
            })
            .let { addRequest(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every outstanding Rx request so callbacks do not reach a destroyed activity;
        // anything added afterwards is disposed immediately by the container.
        reqContainer?.dispose()
        unregisterUserStatusBroadcast()
    }

    fun addRequest(disposable: Disposable) {
        // Used by guestLogin and refreshUserInfo so their subscriptions end with the activity.
        reqContainer?.add(disposable)
    }

    fun askPermission(permission: String, onGranted: (() -> Unit)? = null, onRejected: ((permission: String) -> Unit)? = null) {
    }

    fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Finds wPermission in the returned array. If it is absent, the pending permission and
        // callbacks stay in place.
        when (requestCode) {
            REQ_WAIT_CODE -> {
                permissions.indexOfFirst { it == wPermission }.let {
                    if (it > -1) {
                        if (grantResults[it] == PackageManager.PERMISSION_GRANTED) {
                            wGranted?.invoke()
                        } else {
                            wRejected?.invoke(wPermission)
                        }

                        wPermission = ""
                        wGranted = null
                        wRejected = null
                    }
                }
            }
        }
    }

    /**
     * Function-typed property with a String parameter that the body ignores; it offers a dialog
     * that opens the app's settings page.
     */
    val TIP_WRITE_EXTERNAL_STORAGE: (info: String) -> Unit = {
        AlertDialog.Builder(this@BaseActivity)
            .setTitle("设置权限")
            .setMessage("为保证功能正常使用，请打开文件存储权限")
            .setPositiveButton("去设置") { _, _ ->
                permissionSettings()
            }
            .setNegativeButton("取消", null)
            .create()
            .show()
    }

    private fun permissionSettings() {
        // Opens this app's details page in system settings through a package: URI built from
        // packageName.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val packageURI = Uri.fromParts("package", packageName, null)
        intent.data = packageURI
        startActivity(intent)
    }
}
