/*
 * Lets a user sign in either with a phone number and SMS code or through WeChat authorization,
 * then stores the returned token and closes itself along with LoginActivity. Phone input is
 * checked locally (must start with 1 and have 11 characters) before UserRepo is asked for a code
 * or a login. A successful code request starts a one-second Flowable countdown that locks the
 * resend button. WeChat login takes two steps: wechatAuthorize sends a SendAuth request, and the
 * code that comes back as a local broadcast reaches WechatLoginReceiver, which calls wechatLogin.
 * When the screen is opened with a payType extra, a successful login also broadcasts the matching
 * go-pay action.
 */
package com.welsatec.bytefun.ui.user.login

import android.annotation.SuppressLint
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
import com.welsatec.bytefun.databinding.ActivityPhoneLoginBinding
import com.welsatec.bytefun.http.UserRepo
import com.tencent.mm.opensdk.modelmsg.SendAuth

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber

import java.util.concurrent.TimeUnit

/**
 * @description 手机号登录页
 */
class PhoneLoginActivity : BaseActivity() {

    //倒计时
    private var subscriber: DisposableSubscriber<Long>? = null
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the field keeps the same
     * instance so it can be unregistered.
     */
    private var wechatLoginReceiver: WechatLoginReceiver? = null
    /**
     * Empty when the screen was not opened for payment; only "wechat" and "alipay" lead to a
     * broadcast in sendGoPayBroadcast, and any other value is ignored.
     */
    private var payType:String = ""

    override val binding:ActivityPhoneLoginBinding by lazy {
        ActivityPhoneLoginBinding.inflate(LayoutInflater.from(this))}

    /**
     * Seconds left on the resend button; it counts from 60 down to 1 and is reset to 60 when the
     * countdown ends, so the next countdown starts full.
     */
    private var countDownTime = 60

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //购买时要跳转过来的，再通过广播通知处理
        payType = intent.getStringExtra("payType") ?: ""
        if(payType.isNotEmpty()){
            Log.d(TAG, "payType: $payType")
        }

        //初始化广播接收器
        registerWechatLoginReceiver()

        binding.ivBack.setOnClickListener { finish() }

        binding.rlPhoneLogin.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                Mob.click(this@PhoneLoginActivity,"phone_login")
                phoneLogin()
            }
        })

        binding.tvObtainCode.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                obtainCode()
            }
        })

        binding.llWechatLogin.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                Mob.click(this@PhoneLoginActivity,"wechat_login")
                wechatAuthorize()
            }
        })
    }

    //获取验证码
    @SuppressLint("CheckResult")
    private fun obtainCode(){
        val phoneStr = binding.etPhone.text.toString().trim()
        // The empty check must come before substring(0, 1), which would throw on an empty string.
        if (phoneStr.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        val subStr = phoneStr.substring(0, 1)//第一个字符
        Log.d(TAG, "subStr: $subStr")
        if(subStr != "1"){
            toast("请输入正确格式的手机号")
            return
        }
        if (phoneStr.length != 11) {
            toast("请输入11位的手机号码")
            return
        }

        showLoading(false)
        // On success, errorCode 0 starts the countdown; any other code shows the server's errorMsg
        // and leaves the button clickable.
        val disposable = UserRepo.getVerCode(phoneStr, 1).subscribe(
            {
                if (it != null && it.errorCode == 0) {
                    toast("验证码发送成功")
                    countDown()
                } else {
                    toast(it.errorMsg)
                }
                dismissLoading()
            }, {
                dismissLoading()
                toast("验证码发送失败")
                Log.d(TAG, "短信获取失败: ${it.message}")
            }, { dismissLoading() })
        addRequest(disposable)
    }

    //倒计时
    @SuppressLint("SetTextI18n")
    private fun countDown(){
        binding.tvObtainCode.isClickable = false
        // Flowable.interval emits its first tick after one second, so the label reads 60s, 59s …
        // 1s on ticks 1 to 60. Tick 61 sees 0, restores the text and clickability, resets the
        // counter and disposes this subscriber, which stops the interval.
        subscriber = object : DisposableSubscriber<Long>() {
            override fun onNext(t: Long?) {
                if (countDownTime >= 1) {
                    binding.tvObtainCode.text = "${countDownTime}s"
                    countDownTime--
                } else {
                    binding.tvObtainCode.text = "重新获取验证码"
                    binding.tvObtainCode.isClickable = true
                    countDownTime = 60
                    timeDispose()
                }
            }
            override fun onError(t: Throwable?) {}
            override fun onComplete() {}
        }
        // observeOn moves the ticks to the main thread because interval emits on a background
        // scheduler, while onNext touches views.
        Flowable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }
    /**
     * Does nothing when no countdown was started, since subscriber is then null.
     */
    private fun timeDispose() {
        subscriber?.dispose()
    }
    //手机号登录
    @SuppressLint("CheckResult")
    private fun phoneLogin(){
        val phoneStr = binding.etPhone.text.toString().trim()
        if (phoneStr.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        val subStr = phoneStr.substring(0, 1)//第一个字符
        Log.d(TAG, "subStr: $subStr")
        if(subStr != "1"){
            toast("请输入正确格式的手机号")
            return
        }
        if (phoneStr.length != 11) {
            toast("请输入11位的手机号码")
            return
        }
        val codeStr = binding.etCode.text.toString().trim()
        if (codeStr.isEmpty()) {
            toast("请输入验证码")
            return
        }

        showLoading(false)
        // Type 1 sends the phone and code with an empty WeChat code; wechatLogin uses type 2 with
        // the opposite fields empty.
        val disposable = UserRepo.login(phoneStr, codeStr, "", 1).subscribe(
            {
                it?.let {
                    if(it.errorCode == 0){
                        // If the response reports success but has a null result, nothing happens
                        // beyond dismissing the loading indicator, so the screen stays open.
                        it.result?.let { result ->
                            toast("登录成功")
                            // The token is stored before getUserInfo, sendGoPayBroadcast and
                            // finish() run.
                            FzPref.token = result
                            getUserInfo()
                            FzApp.instance.finishActivity(LoginActivity::class.java)
                            sendGoPayBroadcast()
                            finish()
                        }
                    }else{
                        toast(it.errorMsg)
                        Log.d(TAG, "登录失败 code: ${it.errorCode} message: ${it.errorMsg}")
                    }
                }
                dismissLoading()
            }, {
                dismissLoading()
                toast("登录失败")
                Log.d(TAG, "登录失败: ${it.message}")
            }, { dismissLoading() })
        addRequest(disposable)
    }

    //微信授权登录
    private fun wechatAuthorize() {
        // When api is null, nothing happens and no toast is shown.
        FzApp.instance.api?.let {
            if (it.isWXAppInstalled) {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                FzApp.instance.api?.sendReq(req)
                // Marks this screen as the one that started auth; WechatLoginReceiver ignores
                // codes unless this flag still holds 1.
                FzApp.instance.loginEntranceType = 1
            } else {
                toast("请先安装微信客户端")
            }
        }
    }

    //注册登录广播
    private fun registerWechatLoginReceiver() {
        Log.d(TAG, "注册微信登录广播: ")
        wechatLoginReceiver = WechatLoginReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Constants.WECHAT_LOGIN)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            wechatLoginReceiver!!,
            intentFilter
        )
    }
    //注销登录广播
    private fun unregisterWechatLoginReceiver() {
        wechatLoginReceiver?.let {
            Log.d(TAG, "注销微信登录广播: ")
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                it
            )
        }
    }
    /**
     * Unregistering the receiver and disposing the timer here keeps broadcasts and timer ticks
     * from reaching the views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterWechatLoginReceiver()
        timeDispose()
    }

    //微信登录
    @SuppressLint("CheckResult")
    private fun wechatLogin(wechatCode:String){
        showLoading(true)
        // A failed server response shows a fixed message instead of errorMsg, unlike phoneLogin.
        val disposable = UserRepo.login("", "", wechatCode, 2).subscribe(
            {
                it?.let {
                    if(it.errorCode == 0){
                        it.result?.let { result ->
                            toast("登录成功")
                            FzPref.token = result
                            FzApp.instance.finishActivity(LoginActivity::class.java)
                            getUserInfo()
                            sendGoPayBroadcast()
                            finish()
                        }
                    }else{
                        toast("登录失败")
                        Log.d(TAG, "登录失败 code: ${it.errorCode} message: ${it.errorMsg}")
                    }
                }
                dismissLoading()
            }, {
                dismissLoading()
                toast("登录失败")
                Log.d(TAG, "登录失败: ${it.message}")
            })
        addRequest(disposable)
    }
    @SuppressLint("CheckResult")
    private fun getUserInfo(){
        // Not tied to this screen: the user info is saved after the finish() that follows.
        val disposable =
            UserRepo.getUserInfo().subscribe({ bean ->
                bean?.let {
                    it.result?.let { result ->
                        FzPref.userInfo = Gson().toJson(result)
                    }
                }
            }, {

            })
    }
    //支付时需要跳转过来的，发送通知
    private fun sendGoPayBroadcast(){
        // Called only after a successful login, so the go-pay action is sent only once the token
        // is saved.
        if(payType.isNotEmpty()){
            if(payType == "wechat"){
                val intent = Intent(Constants.GO_WECHAT_PAY)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }else if(payType == "alipay"){
                val intent = Intent(Constants.GO_ALIPAY_PAY)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
        }
    }

    //微信登录广播
    private inner class WechatLoginReceiver : BroadcastReceiver() {
        /**
         * Only the WECHAT_LOGIN action is handled, and a missing code extra is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "action: ${intent.action}")
            when(intent.action){
                Constants.WECHAT_LOGIN ->{
                    if(FzApp.instance.loginEntranceType == 1){
                        intent.getStringExtra("code")?.let {
                            Log.d(TAG, "onReceive code received")
                            wechatLogin(it)
                        }
                    }
                }
            }
        }
    }
}
