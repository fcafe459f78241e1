/*
 * Receives callbacks from the WeChat open SDK: the activity passes its launching intent to the
 * app's shared API object, which then calls onReq or onResp. A successful authorization with a
 * non-empty code is relayed in-process as a local broadcast with action Constants.WECHAT_LOGIN and
 * extra "code". Both callbacks end by finishing the activity.
 */
package com.welsatec.bytefun.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.config.Constants
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        private const val TAG = "WXEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exceptions from intent handling are printed instead of crashing the activity.
        try {
            if (FzApp.instance.api != null) {
                FzApp.instance.api.handleIntent(intent, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() in step with the newest launch when this activity instance
        // is reused.
        setIntent(intent)
        if (FzApp.instance.api != null) {
            FzApp.instance.api.handleIntent(intent, this)
        }
    }

    /**
     * Requests from WeChat are only logged, and the activity closes without replying.
     */
    override fun onReq(baseReq: BaseReq) {
       Log.d(TAG, "onReq: ${baseReq.type}")
       finish()
    }

    override fun onResp(baseResp: BaseResp) {
        Log.d(TAG, "onResp type: ${baseResp.type} errCode: ${baseResp.errCode} errMsg: ${baseResp.errStr}")
        if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast is valid because the type check above limits this branch to auth responses.
            val authResp = baseResp as SendAuth.Resp
            val errCode = baseResp.errCode
            val code = authResp.code
            Log.d(TAG, "onResp errCode: $errCode")
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                // With ERR_OK but an empty code, no broadcast is sent and the activity is still
                // closed by the final finish().
                if (!TextUtils.isEmpty(code)) {
                    val intent = Intent(Constants.WECHAT_LOGIN)
                    intent.putExtra("code", code)
                    // Only receivers registered with LocalBroadcastManager in this app's process
                    // get the code.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    finish()
                }
            } else {
                finish()
            }
        }
        // Reached for every response type, so non-auth responses also close the activity.
        finish()
    }
}
