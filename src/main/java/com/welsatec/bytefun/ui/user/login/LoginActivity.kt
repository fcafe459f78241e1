/*
 * Offers phone and WeChat login. WeChat login sends an authorization request through the app-wide
 * api and then waits for a local broadcast carrying the returned code. The receiver for that
 * broadcast is registered in onCreate and unregistered in onDestroy. The code is exchanged for a
 * token via UserRepo.login, and the token and user info are stored in FzPref. An optional payType
 * from the starting intent decides which payment broadcast is sent before the screen closes.
 */
package com.welsatec.bytefun.ui.user.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.Constants
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.PreventDoubleListener
import com.welsatec.bytefun.databinding.ActivityLoginBinding
import com.welsatec.bytefun.http.UserRepo
import com.tencent.mm.opensdk.modelmsg.SendAuth

class LoginActivity : BaseActivity() {

    override val binding: ActivityLoginBinding by lazy {
        ActivityLoginBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * Held so that onDestroy can unregister the same instance that onCreate registered; it stays
     * null until registration.
     */
    private var wechatLoginReceiver: WechatLoginReceiver? = null
    private var payType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty string means no payment is pending. The value "wechat" or "alipay" later picks
        // the payment broadcast, and the value is also forwarded to PhoneLoginActivity.
        payType = intent.getStringExtra("payType") ?: ""
        if (payType.isNotEmpty()) {
            Log.d(TAG, "payType: $payType")
        }
        registerWechatLoginReceiver()
        binding.ivBack.setOnClickListener { finish() }
        // Both login buttons log a Mob click event before acting, and their handlers run through
        // onPreventDoubleClick.
        binding.tvPhoneLogin.setOnClickListener(object :PreventDoubleListener(){
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(this@LoginActivity,"go_phone_login")
                startActivity(Intent(this@LoginActivity,PhoneLoginActivity::class.java)
                    .putExtra("payType", payType))
            }
        })
        binding.tvWechatLogin.setOnClickListener(object : PreventDoubleListener(){
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(this@LoginActivity,"wechat_login")
                wechatAuthorize()
            }
        })
    }

    /**
     * 微信授权登录
     */
    private fun wechatAuthorize() {
        // When the api is null, nothing happens and no message is shown.
        val api = FzApp.instance.api
        if (api != null) {
            //判断是否安装微信
            if (api.isWXAppInstalled) {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "none"
                FzApp.instance.api?.sendReq(req)
                // Setting this to 0 marks this screen as the requester. WechatLoginReceiver acts
                // on a code only while the value is 0.
                FzApp.instance.loginEntranceType = 0
            } else {
                toast("请先安装微信客户端")
            }
        }
    }

    //向广播接收者注册
    private fun registerWechatLoginReceiver() {
        Log.d(TAG, "注册微信登录广播: ")
        wechatLoginReceiver = WechatLoginReceiver()
        val filter = IntentFilter()
        filter.addAction(Constants.WECHAT_LOGIN)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // The receiver is registered with the local broadcast manager, so it gets only in-process
        // broadcasts with the WECHAT_LOGIN action.
        localBroadcastManager.registerReceiver(wechatLoginReceiver!!, filter)
    }

    //从广播接收者注销
    private fun unregisterWechatLoginReceiver() {
        wechatLoginReceiver?.let {
            Log.d(TAG, "注销微信登录广播: ")
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterWechatLoginReceiver()
    }


    /**
     * 微信授权登录
     */
    private fun wechatLogin(wechatCode: String) {
        showLoading(false)
        // The WeChat code is the only variable argument. The two empty strings and the 2 are fixed
        // for this path, and their meaning lies in UserRepo.login.
        val disposable = UserRepo.login("", "", wechatCode, 2)
            .subscribe({
                if (it != null) {
                    // An errorCode of 0 with a null result shows no message and does not finish;
                    // only the loading view is dismissed.
                    if (it.errorCode == 0) {
                        val token = it.result
                        if (token != null) {
                            toast("登录成功")
                            //存储token
                            FzPref.token = token

                            //获取用户信息
                            getUserInfo()

                            //跳转相应的支付方式
                            if (payType.isNotEmpty()) {
                                // A payType other than "wechat" or "alipay" sends no broadcast,
                                // but the screen still finishes.
                                if (payType == "wechat") {
                                    LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Constants.GO_WECHAT_PAY))
                                } else if (payType == "alipay") {
                                    LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Constants.GO_ALIPAY_PAY))
                                }
                            }
                            finish()
                        }
                    } else {
                        toast("登录失败")
                        Log.d(TAG, "登录失败 code: ${it.errorCode} message: ${it.errorMsg}")
                    }
                }
                // dismissLoading is called in the item, error and completion callbacks alike, so
                // the loading view is hidden on every outcome.
                dismissLoading()
            }, {
                dismissLoading()
                toast("登录失败")
                Log.d(TAG, "登录失败: ${it.message}")
            }, { dismissLoading() })
        // Handed to addRequest, which is not done for the user-info request.
        addRequest(disposable)

    }

    //获取用户信息
    private fun getUserInfo() {
        // The user info is only cached in prefs, so the call is not tied to this screen: it outlives
        // the finish() that follows. A failure is silently ignored.
        val disposable = UserRepo.getUserInfo()
            .subscribe({ userInfo ->
                if (userInfo != null) {
                    // Only a non-null result is serialized with Gson into FzPref.userInfo; a
                    // missing result leaves the stored value unchanged.
                    userInfo?.let {
                        it.result?.let { res ->
                            FzPref.userInfo = Gson().toJson(res)
                        }
                    }
                }
            }, {

            })
    }

    //广播接收者
    private inner class WechatLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "action: ${intent.action}")
            when (intent.action) {
                Constants.WECHAT_LOGIN -> {
                    // A code that arrives after another entrance has changed loginEntranceType is
                    // ignored, and so is an intent without a "code" extra.
                    if (FzApp.instance.loginEntranceType == 0) {
                        intent.getStringExtra("code")?.let {
                            Log.d(TAG, "onReceive code: $it")
                            wechatLogin(it)
                        }

                    }
                }
            }
        }

    }


}
