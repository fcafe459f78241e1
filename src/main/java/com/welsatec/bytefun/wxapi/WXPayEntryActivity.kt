/*
 * Both entry points, onCreate for a fresh launch and onNewIntent for a relaunch of an existing
 * instance, pass the intent to the app-wide api's handleIntent, which calls back onReq or onResp
 * here. Every callback finishes the activity. Responses of other types close it without a
 * broadcast.
 */
package com.welsatec.bytefun.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.config.Constants

/**
 * WeChat's callback for payments: hands the PayResp's errCode (0 paid, -1 error, -2 cancelled)
 * to the screens waiting for the local broadcast com.welsatec.bytefun.wechat.pay, then closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        private const val TAG = "WXPayEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FzApp.instance.api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent rather than the one that first
        // created the activity.
        setIntent(intent)
        FzApp.instance.api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        Log.d(TAG, "onResp type: ${baseResp.type} errCode: ${baseResp.errCode}")
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val intent = Intent(Constants.WECHAT_PAY)
            // Receivers read the result under the extra key "errCode".
            intent.putExtra("errCode", baseResp.errCode)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        finish()
    }
}
