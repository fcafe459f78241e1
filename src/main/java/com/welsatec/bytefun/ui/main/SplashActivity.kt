/*
 * Runs the app's launch sequence in a fixed order: privacy consent, a remote switch lookup, an
 * optional READ_PHONE_STATE prompt, a union id check, and a device info report, then it opens
 * HomeActivity. Each callback-based step is wrapped in suspendCoroutine, so the single
 * lifecycleScope coroutine in onCreate waits for one step before starting the next. Several steps
 * resume with null when they had nothing to do, and the caller treats null differently from false.
 * The requestPermissionContinuation field links requestPhonePermission to
 * onRequestPermissionsResult. Events cached on the way are sent together by
 * AggAgentManager.reportAggEvent near the end.
 */
package com.welsatec.bytefun.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.base.switch_.isSwitchOpen
import com.welsatec.bytefun.config.AggAgentManager
import com.welsatec.bytefun.config.AppEnterConfig
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.UserSwitch
import com.welsatec.bytefun.databinding.SplashActivityBinding
import com.welsatec.bytefun.http.DeviceRepo
import com.welsatec.bytefun.http.bean.DeviceParamDto
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    override val binding by lazy { SplashActivityBinding.inflate(LayoutInflater.from(this)) }

    companion object {
        const val TAG_SPLASH = "[Splash流程]"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The event is only cached here; it goes out with the others when reportAggEvent runs
        // after the startup steps.
        AggAgentManager.cacheAggEvent("onDesktopIconStart")
        lifecycleScope.launch {
            val isUserAgreePrivacy = userAgreePrivacy()
            // The check is against false only, because null means consent was given on an earlier
            // launch, and then startup continues.
            if (isUserAgreePrivacy == false) {
                this@SplashActivity.finish()
                return@launch
            }
            // 1. 请求所有开关
            fetchAllSwitches()

            // 2. 请求运行时权限
            requestPhonePermission()

            // 3. 请求 uid
            val requestUid = requestUnionId()
            // The device report runs only when a new uid was fetched. An unchanged id (null) or a
            // failed request (false) skips it.
            if (requestUid == true) {
                // 4. 上报设备信息
                reportDeviceInfo()
            }

            // These calls run after the permission and uid steps, so events cached there, such as
            // onAfferPermission or onAfferGetUnionId, are part of this report.
            AggAgentManager.printPolicy()
            AggAgentManager.reportAggEvent()

            // The app moves on to HomeActivity whatever the outcome of the uid and report steps.
            nextStep()
        }
    }

    private fun showBuildTime() {
        // 展示build时间
        if (resources.getString(R.string.channel_id) == "0") {
            toast("build time: 2022_0815_1626")
        }
    }

    /**
     * 展示用户隐私协议
     */
    private suspend fun userAgreePrivacy(): Boolean? {
        // The coroutine stays suspended until the dialog calls onRequestPermission or onDisagree.
        // When consent is already stored, it resumes at once with null.
        return suspendCoroutine { continuation ->
            if (!AppEnterConfig.isAgreePrivacy) {
                Log.v(TAG_SPLASH, "【1】展示 用户隐私协议")
                val permissionNotice = PermissionNotice().apply {
                    onRequestPermission = {
                        AppEnterConfig.isAgreePrivacy = true
                        Log.v(TAG_SPLASH, "【1】用户同意 用户隐私协议")
                        continuation.resume(true)
                    }
                    onDisagree = {
                        Log.v(TAG_SPLASH, "【1】用户不同意 用户隐私协议")
                        continuation.resume(false)
                    }
                }
                permissionNotice.show(supportFragmentManager, "permissionNotice")
            } else {
                Log.v(TAG_SPLASH, "【1】无需展示 用户隐私协议")
                continuation.resume(null)
            }
        }
    }

    /**
     * 获取所有开关的值
     */
    private suspend fun fetchAllSwitches() {
        // A null result leaves UserSwitch.globalSwitch at its current value, so a failed lookup
        // does not reset the switch.
        val globalSwitch = isSwitchOpen(UserSwitch.COMMON_SWITCH_CODE)
        if (globalSwitch != null) {
            Log.v(TAG_SPLASH, "【2】猫头鹰开关，请求成功 ${globalSwitch}")
            UserSwitch.globalSwitch = globalSwitch
        }
    }

    /**
     * Set on each call to requestPhonePermission. When the system dialog is shown,
     * onRequestPermissionsResult resumes it later. Otherwise it is resumed right away.
     */
    private var requestPermissionContinuation: Continuation<Boolean?>? = null

    /**
     * 请求运行时权限
     */
    private suspend fun requestPhonePermission(): Boolean? {
        // The prompt is shown only when globalSwitch is on, it was never asked before,
        // READ_PHONE_STATE is not granted and the device is below Android Q. Otherwise the step
        // resumes null immediately. The caller ignores the result.
        return suspendCoroutine { continuation ->
            requestPermissionContinuation = continuation
            // Android Q以下
            if (UserSwitch.globalSwitch && !AppEnterConfig.alreadyRequestPermission && !hasPermission(
                    Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Log.v(TAG_SPLASH, "【3】请求 运行时权限")

                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_PERMISSION_CODE)
                // The flag is set as soon as the request is sent, whatever the user answers, so
                // the prompt appears at most once across launches.
                AppEnterConfig.alreadyRequestPermission = true
            } else {
                Log.v(TAG_SPLASH, "【3】无需请求 运行时权限")
                continuation.resume(null)
            }
        }
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private val REQUEST_PERMISSION_CODE = 666
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            val readPhoneStatusIndex = permissions.indexOfFirst {
                it == Manifest.permission.READ_PHONE_STATE
            }
            if (readPhoneStatusIndex > -1) {
                // grantResults is parallel to permissions, so the index found above selects the
                // matching grant result.
                val requestPhonePermissionSucc = grantResults[readPhoneStatusIndex] == PackageManager.PERMISSION_GRANTED
                if (requestPhonePermissionSucc) {
                    AggAgentManager.cacheAggEvent("onAfferPermission")
                    AppEnterConfig.pendingReportPermission = "onAfferPermission"
                    Log.v(TAG_SPLASH, "【3】用户同意 运行时权限")
                    requestPermissionContinuation?.resume(true)
                } else {
                    AggAgentManager.cacheAggEvent("onAfferPermissionNotGranted")
                    AppEnterConfig.pendingReportPermission = "onAfferPermissionNotGranted"
                    Log.v(TAG_SPLASH, "【3】用户不同意 运行时权限")
                    requestPermissionContinuation?.resume(false)
                }
            } else {
                // An interrupted request comes back with no permissions; startup goes on as not granted.
                requestPermissionContinuation?.resume(false)
            }
        }
    }

    /**
     * 获取uid
     */
    private suspend fun requestUnionId(): Boolean? {
        return suspendCoroutine { continuation ->
            val lastDeviceParamDto = FzPref.getDeviceParamDto()
            // These are fresh identifier values. When a stored DeviceParamDto exists, any empty
            // one falls back to the stored value. For example, an empty fresh oaid with a stored
            // oaid of "x" becomes "x".
            var newOaid = BaseHttpParamUtils.getOaid2()
            var newImei = BaseHttpParamUtils.getImei2()
            var newAndroidId = BaseHttpParamUtils.getAndroidId2()
            if (lastDeviceParamDto != null) {
                if (TextUtils.isEmpty(newOaid)) {
                    newOaid = lastDeviceParamDto.oaid
                }
                if (TextUtils.isEmpty(newImei)) {
                    newImei = lastDeviceParamDto.imei
                } else if (newImei.startsWith("FAKE") || newImei.startsWith("fake")) {
                    newImei = lastDeviceParamDto.imei
                }
                if (TextUtils.isEmpty(newAndroidId)) {
                    newAndroidId = lastDeviceParamDto.androidId
                }
            }
            val newDeviceParamDto = DeviceParamDto().apply {
                oaid = newOaid
                imei = newImei
                androidId = newAndroidId
            }
            // 需要重新请求 uid
            if (needRequestUid(lastDeviceParamDto, newDeviceParamDto)) {
                // The new parameters are saved before the uid request, so they stay stored whether
                // or not the request succeeds.
                Log.v(TAG_SPLASH, "【6】uid - 有变化")
                // 更新本地的设备参数
                FzPref.saveDeviceParamDto(newDeviceParamDto)
                // 请求新的uid
                val disposable = DeviceRepo.getUid(newDeviceParamDto).subscribe({ idResult ->
                    if (idResult != null
                        && idResult.data != null
                        && !TextUtils.isEmpty(idResult.data.unionId)) {
                        Log.v(TAG_SPLASH, "【6】uid - 获取成功 - uid: ${idResult.data.unionId}")
                        // The union id is stored before the events are cached and the flow
                        // resumes.
                        FzPref.reportInfoUnionId = idResult.data.unionId

                        // The events are cached and pendingReportUidChange is set before the waiting
                        // flow is resumed, so its report carries them.
                        AggAgentManager.cacheAggEvent("onAfferGetUnionId")
                        AggAgentManager.cacheAggEvent("onForceDeviceInfo")
                        AppEnterConfig.pendingReportUidChange = "onAfferGetUnionId"

                        // Resuming true makes onCreate go on to reportDeviceInfo.
                        continuation.resume(true)
                    } else {
                        Log.e(TAG_SPLASH, "【6】uid - 获取失败")
                        continuation.resume(false)
                    }
                },
                    {
                        Log.e(TAG_SPLASH, "【6】uid - 获取失败")
                        continuation.resume(false)
                    })

                // The subscription is registered through addRequest from BaseActivity.
                addRequest(disposable)
            } else {
                // 不需要重新请求uid
                Log.v(TAG_SPLASH, "【6】uid - 没有变化")
                continuation.resume(null)
            }
        }
    }

    /**
     * Returns true when getDeviceUnionId is empty, or when no stored parameters exist. Otherwise
     * it returns true only if some field has a non-empty new value that differs from the stored
     * one. For example, stored imei "A" with new imei "" counts as unchanged, while stored "A"
     * with new "B" forces a request.
     */
    private fun needRequestUid(
        lastDeviceParamDto: DeviceParamDto?,
        newDeviceParamDto: DeviceParamDto,
    ): Boolean {
        if (TextUtils.isEmpty(BaseHttpParamUtils.getDeviceUnionId())) {
            return true
        }

        return !(lastDeviceParamDto != null
            && (lastDeviceParamDto.imei.equals(newDeviceParamDto.imei) || TextUtils.isEmpty(
            newDeviceParamDto.imei))
            && (lastDeviceParamDto.androidId.equals(newDeviceParamDto.androidId) || TextUtils.isEmpty(
            newDeviceParamDto.androidId))
            && (lastDeviceParamDto.oaid.equals(newDeviceParamDto.oaid) || TextUtils.isEmpty(
            newDeviceParamDto.oaid)))
    }

    /**
     * 上报设备信息
     */
    private suspend fun reportDeviceInfo() {
        // This step always resumes with Unit, so the flow never stops here. Success is recorded
        // only in reportDeviceInfoSucc, and once that flag is true, later launches skip the
        // report.
        suspendCoroutine<Unit> { continuation ->
            if (!FzPref.reportDeviceInfoSucc) {
                Log.v(TAG_SPLASH, "【7】上报设备信息")
                val disposable = DeviceRepo.reportDeviceInfo().subscribe({
                    // Only code 0 counts as success. Any other code leaves the flag false, so the
                    // report is tried again on a later launch.
                    if (it.code == 0) {
                        FzPref.reportDeviceInfoSucc = true
                        Log.v(TAG_SPLASH, "【7】上报设备信息 - 成功")
                    } else {
                        Log.e(TAG_SPLASH, "【7】上报设备信息 - 失败")
                    }
                    continuation.resume(Unit)
                },
                    {
                        Log.e(TAG_SPLASH, "【7】上报设备信息 - 失败")
                        continuation.resume(Unit)
                    })

                addRequest(disposable)
            } else {
                Log.v(TAG_SPLASH, "【7】上报设备信息 - 已上报过，无需上报")
                continuation.resume(Unit)
            }
        }
    }


    private fun nextStep() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes the splash screen from the back stack.
        finish()
    }

}
