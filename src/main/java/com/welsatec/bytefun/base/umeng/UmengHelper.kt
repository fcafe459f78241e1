package com.welsatec.bytefun.base.umeng

import android.app.Application
import com.umeng.commonsdk.UMConfigure
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils

/**
 * Umeng start-up in two steps: preInit at every start (collects nothing), startInit only after
 * the user has agreed to the privacy policy.
 */
class UmengHelper {

    fun preInit(app: Application) {
        UMConfigure.preInit(app, APP_KEY, BaseHttpParamUtils.getInstallChannel())
    }

    fun startInit(app: Application) {
        UMConfigure.init(app, APP_KEY, BaseHttpParamUtils.getInstallChannel(), UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    companion object {
        private const val APP_KEY = "YOUR_UMENG_APP_KEY"
    }
}
