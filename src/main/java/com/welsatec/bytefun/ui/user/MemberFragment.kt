/*
 * Shows the member page: the user's avatar, nickname and crown badge, the member price, and a
 * bottom area that switches between a sale banner and a pay panel with WeChat and Alipay buttons.
 * A payment creates an order through PayRepo and records its channel in FzPref.unpaidType. The
 * returned body then goes either to the WeChat SDK or to an Alipay PayTask running on a worker
 * thread. WeChat outcomes arrive as a local broadcast to PayReceiver and Alipay outcomes as a
 * message to mHandler; both refresh the user info and the unpaid order. An unpaid order with time
 * left shows a pay-again row with its own per-second countdown, and a separate promotional
 * countdown runs for non-members. Receivers are registered in onViewCreated and, together with
 * both timers and pending handler work, released in onDestroy.
 */
package com.welsatec.bytefun.ui.user

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseFragment
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.Constants
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.PreventDoubleListener
import com.welsatec.bytefun.config.getCacheUserInfo
import com.welsatec.bytefun.config.onSingleClick
import com.welsatec.bytefun.databinding.FragmentMemberBinding
import com.welsatec.bytefun.http.PayRepo
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.http.UserRepo
import com.welsatec.bytefun.http.bean.AlipayResult
import com.welsatec.bytefun.ui.main.WebActivity
import com.welsatec.bytefun.ui.setting.SettingActivity
import com.welsatec.bytefun.ui.user.login.LoginActivity
import com.welsatec.bytefun.utils.DateUtils
import com.welsatec.bytefun.utils.PhoneUtils
import com.welsatec.bytefun.utils.loadCircleImage
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class MemberFragment : BaseFragment() {
    /**
     * Launch source read from the arguments in onViewCreated; 1 shows the back arrow and hides
     * settings, and any other value does the reverse.
     */
    private var from = 0
    private lateinit var binding: FragmentMemberBinding
    private val TAG = "MemberFragment"
    private var alphaAnimator: ObjectAnimator? = null
    private var translationAnimator: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null
    private var offsetHeight = 0f
    /**
     * Protocol checkbox state. It starts checked and ivCheck flips it; while it is false, both pay
     * buttons stop with a toast before any request.
     */
    private var isAgreeProtocol = true
    /**
     * Read by refreshUI to decide whether non-members see openVipLayout; nothing in this class
     * changes it from true.
     */
    private var isMemberTab = true
    private var payReceiver: PayReceiver? = null
    private var goPayReceiver: GoPayReceiver? = null
    private var vipFragment: VipFragment? = null
    /**
     * Order type of the last payment started by wechatPay or alipay. After an Alipay result,
     * mHandler refreshes the unpaid order for 3 and reloads the sale product in vipFragment for 2.
     */
    private var mOrderTypeId = 1
    /**
     * Id from the last getUnpaidOrder response that carried one; a response without an id keeps
     * the old value. The pay-again button refuses to run while it is empty.
     */
    private var unpaidOrderId = ""
    private var openVipLayoutVisible = false
    private var payAgainVisible = false
    /**
     * Seconds left on the unpaid order. payCountDown sets it and each tick decrements it.
     */
    private var payCountDownTime = 60
    /**
     * Tick subscriber of the pay-again countdown. payTimeDispose disposes it, and that is what
     * lets the next payCountDown call start a new one.
     */
    private var paySubscriber: DisposableSubscriber<Long>? = null
    /**
     * Set by showBottomOpenVipLayout; showSaleOrPay(true) reveals saleLayout only while it is
     * true.
     */
    private var mNeedShow = false

    /**
     * Invoked by the back arrow; the host assigns it, and while it is null the arrow does nothing.
     */
    var onBack: (() -> Unit)? = null

    /**
     * Invoked after a WeChat success broadcast or an Alipay 9000 result, right after the first
     * user-info request is made.
     */
    var onPaySucc: (() -> Unit)? = null

    companion object {
        /**
         * Stores from in the arguments Bundle. The framework restores that Bundle with the
         * fragment, so onViewCreated reads the same value after recreation.
         */
        fun newInstance(from: Int): MemberFragment {
            val args = Bundle()
            args.putInt("from", from)
            val fragment = MemberFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMemberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to 0, which gives the settings layout.
        from = arguments?.getInt("from", 0) ?: 0
        if (from == 1) {
            binding.ivBack.visibility = View.VISIBLE
            binding.ivSettings.visibility = View.GONE
        } else {
            binding.ivBack.visibility = View.GONE
            binding.ivSettings.visibility = View.VISIBLE
        }
        binding.ivBack.setOnClickListener {
            onBack?.invoke()
        }
        // Started before anything else; countDown returns at once when the cached user is already
        // a member.
        countDown()
        binding.ivSettings.onSingleClick() {
            Mob.click(mContext, "member_settings")
            startActivity(Intent(mContext, SettingActivity::class.java))
        }
        binding.clOpenVip.onSingleClick() {
            Mob.click(mContext, "member_open_vip2")
            showSaleOrPay(false)
        }
        //点击购买会员
        binding.tvWechatPay.onSingleClick() {
            Mob.click(mContext, "member_wechat_pay")
            if (!isAgreeProtocol) {
                toast("请先阅读并同意服务条款")
                return@onSingleClick
            }
            // Parses the user JSON cached by getUserInfo, and an empty cache makes the click do
            // nothing. A guest (userType 0) is sent to login with payType set; any other user
            // starts an order with the product ids loaded by getMemberCurrPrice.
            val userInfoCacheStr = FzPref.userInfo
            if (userInfoCacheStr.isNotEmpty()) {
                val userInfoCache = Gson().fromJson<UserInfoResult>(
                    userInfoCacheStr,
                    object : TypeToken<UserInfoResult>() {}.type
                )
                if (userInfoCache.userType == 0) {
                    startActivity(Intent(mContext, LoginActivity::class.java).putExtra("payType", "wechat"))
                } else {
                    wechatPay(memberProductId, memberProductOrderTypeId)
                }
            }
        }
        // Same checks as the WeChat button, guarded by PreventDoubleListener instead of
        // onSingleClick, and ending in alipay.
        binding.tvAlipay.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(mContext, "member_alipay")
                if (!isAgreeProtocol) {
                    toast("请先阅读并同意服务条款")
                    return
                }
                val userInfoCacheStr = FzPref.userInfo
                if (userInfoCacheStr.isNotEmpty()) {
                    val userInfoCache = Gson().fromJson<UserInfoResult>(
                        userInfoCacheStr,
                        object : TypeToken<UserInfoResult>() {}.type
                    )
                    if (userInfoCache.userType == 0) {
                        startActivity(Intent(mContext, LoginActivity::class.java).putExtra("payType", "alipay"))
                    } else {
                        alipay(memberProductId, memberProductOrderTypeId)
                    }
                }
            }
        })
        // The icon is chosen from the old value and the flag flipped afterwards, so the drawable
        // shows the new state: tapping while true shows the unselected icon and leaves the flag
        // false.
        binding.ivCheck.setOnClickListener {
            if (isAgreeProtocol) {
                binding.ivCheck.setBackgroundResource(R.drawable.ic_protocol_unselected)
            } else {
                binding.ivCheck.setBackgroundResource(R.drawable.ic_protocol_selected)
            }
            isAgreeProtocol = !isAgreeProtocol
        }

        protocolText()
        // Avatar and nickname clicks act only for a cached guest, whom they send to login without
        // a payType.
        binding.ivAvatar.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                val userInfoCacheStr = FzPref.userInfo
                if (userInfoCacheStr.isNotEmpty()) {
                    val userInfoCache = Gson().fromJson<UserInfoResult>(
                        userInfoCacheStr,
                        object : TypeToken<UserInfoResult>() {}.type
                    )
                    if (userInfoCache.userType == 0) {
                        Mob.click(mContext, "member_go_login")
                        startActivity(Intent(mContext, LoginActivity::class.java))
                    }
                }
            }
        })
        binding.tvNickname.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                val userInfoCacheStr = FzPref.userInfo
                if (userInfoCacheStr.isNotEmpty()) {
                    val userInfoCache = Gson().fromJson<UserInfoResult>(
                        userInfoCacheStr,
                        object : TypeToken<UserInfoResult>() {}.type
                    )
                    if (userInfoCache.userType == 0) {
                        Mob.click(mContext, "member_go_login")
                        startActivity(Intent(mContext, LoginActivity::class.java))
                    }
                }
            }
        })
        // Assigning flags replaces every existing paint flag with strike-through alone, rather
        // than adding to them.
        binding.tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // These empty listeners make the layouts clickable, so taps on them are consumed instead
        // of reaching the views behind.
        binding.payLayout.setOnClickListener {
        }
        binding.openVipLayout.setOnClickListener {  }
        binding.header.setOnClickListener() {  }
        appbarListener()
        // Both receivers use LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach them. GoPayReceiver lets GO_WECHAT_PAY or GO_ALIPAY_PAY start a payment
        // from elsewhere.
        registerGoPayReceiver()
        registerPayReceiver()
        // Paints the header from the cached user at once; onResume then repaints it from the
        // server.
        getCacheUserInfo()?.let {
            refreshUI(it)
        }
        // The pay-again listener is attached before getUnpaidOrder can make its row visible.
        initPayAgain()
        getUnpaidOrder()
        // findFragmentById returns a child kept across recreation, so VipFragment is added only
        // when none is attached yet. commit runs later, but the instance is kept directly in
        // vipFragment.
        vipFragment = childFragmentManager.findFragmentById(R.id.vip_container) as VipFragment?
            ?: VipFragment().also { childFragmentManager.beginTransaction().add(R.id.vip_container, it).commit() }
    }

    private fun registerGoPayReceiver() {
        goPayReceiver = GoPayReceiver()
        val filter = IntentFilter()
        filter.addAction(Constants.GO_WECHAT_PAY)
        filter.addAction(Constants.GO_ALIPAY_PAY)
        LocalBroadcastManager.getInstance(mContext).registerReceiver(goPayReceiver!!, filter)
    }

    private fun unregisterGoPayReceiver() {
        goPayReceiver?.let { LocalBroadcastManager.getInstance(mContext).unregisterReceiver(it) }
    }

    /**
     * Starts a payment on request, using memberProductId and memberProductOrderTypeId as they
     * stand when the broadcast arrives.
     */
    private inner class GoPayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d(TAG, "action: ${intent?.action}")
            when (intent?.action) {
                Constants.GO_WECHAT_PAY -> {
                    Log.d(TAG, "onReceive GO_WECHAT_PAY: ")
                    wechatPay(memberProductId, memberProductOrderTypeId)
                }
                Constants.GO_ALIPAY_PAY -> {
                    Log.d(TAG, "onReceive GO_ALIPAY_PAY: ")
                    alipay(memberProductId, memberProductOrderTypeId)
                }
            }
        }
    }

    /**
     * Creates a WeChat order and hands the signed request to the WeChat app. The outcome is
     * handled by PayReceiver when a WECHAT_PAY broadcast arrives, not in this method.
     */
    fun wechatPay(productId: Int, orderTypeId: Int) {
        // Stored before the checks, so mOrderTypeId changes even when the API is missing or WeChat
        // is not installed.
        mOrderTypeId = orderTypeId
        val mWxApi = FzApp.instance.api
        // With no registered WeChat API the call ends silently, without a toast.
        if (mWxApi == null) return
        if (mWxApi.isWXAppInstalled()) {
            val disposable = PayRepo.pay(
                productId, orderTypeId, FzPref.reportInfoUnionId, "WECHAT"
            ).subscribe({
                if (it != null) {
                    when (it.code) {
                        0 -> {
                            val payResult = it.data
                            if (payResult != null) {
                                // The saved channel is reused by the pay-again button.
                                // wechatPayType 0 is the only value PayReceiver acts on.
                                FzPref.unpaidType = "WECHAT"
                                FzApp.instance.wechatPayType = 0
                                val body = payResult.body
                                if (body != null) {
                                    // getString throws JSONException for a missing key. Thrown
                                    // inside this onNext lambda, RxJava routes it to the error
                                    // consumer below, which logs it and shows a toast.
                                    val jsonResult = JSONObject(body)
                                    val appid = jsonResult.getString("appid")
                                    val partnerid = jsonResult.getString("partnerid")
                                    val prepayid = jsonResult.getString("prepayid")
                                    val noncestr = jsonResult.getString("noncestr")
                                    val timestamp = jsonResult.getString("timestamp")
                                    val packageStr = jsonResult.getString("package")
                                    val sign = jsonResult.getString("sign")
                                    Log.d(TAG, "appid: $appid partnerid:$partnerid prepayid:$prepayid noncestr:$noncestr timestamp:$timestamp packageStr:$packageStr sign:$sign")
                                    val req = PayReq()
                                    req.appId = appid
                                    req.partnerId = partnerid
                                    req.prepayId = prepayid
                                    req.nonceStr = noncestr
                                    req.timeStamp = timestamp
                                    req.packageValue = packageStr
                                    req.sign = sign
                                    FzApp.instance.api?.sendReq(req)
                                }
                            }
                        }
                        else -> { toast("微信支付异常: ${it.code}") }
                    }
                }
            }, {
                Log.d(TAG, "微信支付接口调用失败: ${it.message}")
                toast("支付异常")
            })
            addRequest(disposable)
        } else {
            toast("请先安装微信客户端")
        }
    }

    /**
     * Re-submits the unpaid order through orderPayAgain, using the channel saved in
     * FzPref.unpaidType, then launches the same SDK flow as the first payment. An empty order id
     * gives a toast, an empty channel only a log line, and a response for a channel other than
     * WECHAT or ALIPAY is ignored.
     */
    private fun initPayAgain() {
        binding.llPayAgain.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(context, "pay_again")
                val orderId = unpaidOrderId
                if (orderId.isNotEmpty()) {
                    val unpaidType = FzPref.unpaidType
                    Log.d(TAG, "unpaidType: $unpaidType")
                    if (unpaidType.isNotEmpty()) {
                        val disposable =
                            PayRepo.orderPayAgain(orderId, FzPref.reportInfoUnionId, unpaidType).subscribe(
                                {
                                    if (it != null) {
                                        if (unpaidType == "WECHAT") {
                                            // The countdown row is hidden before the response code
                                            // is checked, so it stays hidden even when the server
                                            // refuses the retry, until a later getUnpaidOrder call
                                            // shows it again.
                                            payTimeDispose()
                                            when (it.code) {
                                                0 -> {
                                                    val payResult = it.data
                                                    if (payResult != null) {
                                                        FzApp.instance.wechatPayType = 0
                                                        val body = payResult.body
                                                        if (body != null) {
                                                            val jsonResult = JSONObject(body)
                                                            val appid = jsonResult.getString("appid")
                                                            val partnerid = jsonResult.getString("partnerid")
                                                            val prepayid = jsonResult.getString("prepayid")
                                                            val noncestr = jsonResult.getString("noncestr")
                                                            val timestamp = jsonResult.getString("timestamp")
                                                            val packageStr = jsonResult.getString("package")
                                                            val sign = jsonResult.getString("sign")
                                                            Log.d(TAG, "appid: $appid partnerid:$partnerid prepayid:$prepayid noncestr:$noncestr timestamp:$timestamp packageStr:$packageStr sign:$sign")
                                                            val req = PayReq()
                                                            req.appId = appid
                                                            req.partnerId = partnerid
                                                            req.prepayId = prepayid
                                                            req.nonceStr = noncestr
                                                            req.timeStamp = timestamp
                                                            req.packageValue = packageStr
                                                            req.sign = sign
                                                            FzApp.instance.api?.sendReq(req)
                                                        }
                                                    }
                                                }
                                                else -> { toast("微信支付异常: ${it.code}") }
                                            }
                                        } else if (unpaidType == "ALIPAY") {
                                            payTimeDispose()
                                            when (it.code) {
                                                0 -> {
                                                    val payResult = it.data
                                                    if (payResult != null) {
                                                        val orderInfo = payResult.body
                                                        if (orderInfo != null) {
                                                            // payV2 runs on a new thread and its result map goes
                                                            // to mHandler. Result handling and toasts therefore
                                                            // run on the handler's thread, not the worker.
                                                            val payRunnable = Runnable {
                                                                val alipay = PayTask(activity!!)
                                                                val result: MutableMap<String?, String> =
                                                                    alipay.payV2(orderInfo, true)
                                                                val msg = Message()
                                                                msg.what = SDK_PAY_FLAG
                                                                msg.obj = result
                                                                mHandler.sendMessage(msg)
                                                            }
                                                            val payThread = Thread(payRunnable)
                                                            payThread.start()
                                                        }
                                                    }
                                                }
                                                else -> { toast("支付宝支付异常: ${it.code}") }
                                            }
                                        }
                                    }
                                },
                                {
                                    Log.d(TAG, "errMessage: ${it.message}")
                                    toast("支付异常")
                                })
                        addRequest(disposable)
                    } else {
                        Log.d(TAG, "支付类型为空，无法支付: ")
                    }
                } else {
                    toast("订单id为空，无法继续支付，请重新发起支付订单")
                }
            }
        })
    }

    /**
     * Queries the unpaid order for the current product ids. Code 0 with positive expiresInSeconds
     * shows the pay-again row and restarts its countdown; code 0 with zero or less leaves the row
     * as it was. Any other code hides the row but keeps unpaidOrderId, and errors are only logged.
     */
    private fun getUnpaidOrder() {
        val disposable = PayRepo.getUnpaidOrder(memberProductId, memberProductOrderTypeId, FzPref.reportInfoUnionId).subscribe(
            {
                Log.d(TAG, "getUnpaidOrder code: ${it.code} message: ${it.message}")
                if (it.code == 0) {
                    val payResult = it.data
                    if (payResult != null) {
                        payResult.orderId?.let {
                            unpaidOrderId = it
                        }
                        if (payResult.expiresInSeconds > 0) {
                            // Disposing the running countdown first is what lets payCountDown
                            // below start a fresh one instead of returning early.
                            payTimeDispose()
                            binding.llPayAgain.visibility = View.VISIBLE
                            payAgainVisible = true
                            payCountDown(payResult.expiresInSeconds)
                        }
                    }
                } else {
                    binding.llPayAgain.visibility = View.GONE
                    payAgainVisible = false
                    payTimeDispose()
                }
            },
            {
                Log.d(TAG, "getUnpaidOrder: ${it.message}")
            }
        )
        addRequest(disposable)
    }

    /**
     * Counts down once a second on the main thread. With 3, the first three ticks show 3, 2 and 1
     * seconds and the fourth hides the row and disposes. If an earlier subscriber is still live,
     * the call disposes it and returns without starting, so getUnpaidOrder runs payTimeDispose
     * first.
     */
    private fun payCountDown(countDownTime: Int) {
        if (paySubscriber != null) {
            if (!paySubscriber!!.isDisposed) {
                paySubscriber!!.dispose()
                return
            }
        }
        payCountDownTime = countDownTime
        paySubscriber = object : DisposableSubscriber<Long>() {
            override fun onNext(aLong: Long) {
                if (payCountDownTime >= 1) {
                    binding.tvOrderTimeout.text = "${DateUtils.calcDuration(payCountDownTime)} 后失效"
                    payCountDownTime--
                } else {
                    binding.llPayAgain.visibility = View.GONE
                    payAgainVisible = false
                    payTimeDispose()
                }
            }

            override fun onError(t: Throwable?) {
            }

            override fun onComplete() {
            }
        }
        // interval emits its first value after one second on a background scheduler; observeOn
        // moves each tick to the main thread before the views are touched.
        Flowable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(paySubscriber!!)
    }

    /**
     * Clears the timeout text and hides the row as well as stopping the ticks, so callers use it
     * as the hide step for pay-again.
     */
    private fun payTimeDispose() {
        binding.tvOrderTimeout.text = ""
        binding.llPayAgain.visibility = View.GONE
        payAgainVisible = false
        paySubscriber?.dispose()
    }

    /**
     * Acts on WECHAT_PAY broadcasts only while wechatPayType is 0, which wechatPay and the
     * pay-again flow set before sending. The errCode extra picks the branch: a missing extra
     * defaults to 100 and lands in the generic failure branch. Every branch refreshes the unpaid
     * order.
     */
    private inner class PayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "action: ${intent.action}")
            when (intent.action) {
                Constants.WECHAT_PAY -> {
                    when (FzApp.instance.wechatPayType) {
                        0 -> {
                            when (intent.getIntExtra("errCode", 100)) {
                                0 -> { //"支付成功"
                                    FzPref.unpaidType = ""
                                    getUnpaidOrder()
                                    toast("支付成功", Toast.LENGTH_LONG)
                                    // After success, a visible pay panel is swapped back to the
                                    // sale view.
                                    if (binding.payLayout.visibility == View.VISIBLE) {
                                        showSaleOrPay(true)
                                    }
                                    // The second, delayed fetch goes through mHandler, so
                                    // removeCallbacksAndMessages in onDestroy drops it if the
                                    // fragment is destroyed first.
                                    getUserInfo()
                                    // 使用 Handler 延迟2秒后调用方法
                                    mHandler.postDelayed({
                                        Log.d(TAG, "支付成功后，延迟两个秒后，再次获取用户信息: ")
                                        getUserInfo()
                                    }, 2000)
                                    onPaySucc?.invoke()
                                }
                                -1 -> { //"支付异常"
                                    getUnpaidOrder()
                                    toast("支付异常", Toast.LENGTH_LONG)
                                }
                                -2 -> { // "取消支付"
                                    getUnpaidOrder()
                                    toast("取消支付", Toast.LENGTH_LONG)
                                }
                                else -> {
                                    getUnpaidOrder()
                                    toast("支付异常", Toast.LENGTH_LONG)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Listens only for WECHAT_PAY; unregisterPayReceiver in onDestroy removes it again.
     */
    private fun registerPayReceiver() {
        payReceiver = PayReceiver()
        val filter = IntentFilter()
        filter.addAction(Constants.WECHAT_PAY)
        LocalBroadcastManager.getInstance(mContext).registerReceiver(payReceiver!!, filter)
    }

    private fun unregisterPayReceiver() {
        payReceiver?.let { LocalBroadcastManager.getInstance(mContext).unregisterReceiver(it) }
    }

    /**
     * Makes payLayout visible and runs a one-second translationY animation on it. The end listener
     * clears the animator fields, so a later call builds new ones.
     */
    private fun showAnimation() {
        offsetHeight = 0 * Resources.getSystem().displayMetrics.density
        animatorSet = AnimatorSet()
        //top移动
        translationAnimator = ObjectAnimator.ofFloat(binding.payLayout, "translationY", 0f, -offsetHeight)
        binding.payLayout.visibility = View.VISIBLE
        translationAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                alphaAnimator = null
                translationAnimator = null
                animatorSet = null
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        //设置动画时间
        translationAnimator?.duration = 1000
        translationAnimator?.start()
    }

    /**
     * Creates an Alipay order and runs payV2 with the returned order string on a worker thread;
     * the result reaches mHandler as an SDK_PAY_FLAG message.
     */
    fun alipay(productId: Int, orderTypeId: Int) {
        mOrderTypeId = orderTypeId
        // Checked before any request, so no order is created without Alipay installed, although
        // mOrderTypeId is already updated.
        if (!PhoneUtils.isAliPayInstalled(mContext)) {
            toast("请先安装支付宝")
            return
        }
        val disposable =
            PayRepo.pay(productId, orderTypeId, FzPref.reportInfoUnionId, "ALIPAY").subscribe(
                {
                    if (it != null) {
                        when (it.code) {
                            0 -> {
                                val payResult = it.data
                                if (payResult != null) {
                                    // Saved so the pay-again button reuses Alipay for this order.
                                    FzPref.unpaidType = "ALIPAY"
                                    val orderInfo = payResult.body
                                    if (orderInfo != null) {
                                        val payRunnable = Runnable {
                                            val alipay = PayTask(activity!!)
                                            val result: MutableMap<String?, String> =
                                                alipay.payV2(orderInfo, true)
                                            val msg = Message()
                                            msg.what = SDK_PAY_FLAG
                                            msg.obj = result
                                            mHandler.sendMessage(msg)
                                        }
                                        val payThread = Thread(payRunnable)
                                        payThread.start()
                                    }
                                }
                            }
                            else -> { toast("支付宝支付异常: ${it.code}") }
                        }
                    }
                },
                {
                    Log.d(TAG, "支付宝支付接口调用失败: ${it.message}")
                    toast("支付异常")
                })
        addRequest(disposable)
    }

    /**
     * The what value that marks Alipay result messages sent to mHandler.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the fragment. It turns Alipay result maps into toasts and refreshes, and it also
     * carries PayReceiver's delayed user-info request.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by payV2 in alipay or in the pay-again flow; the
                    // cast is unchecked.
                    val result = msg.obj as Map<String, String>
                    val alipayResult = AlipayResult(result)
                    val resultInfo = alipayResult.result // 同步返回需要验证的信息
                    val resultStatus = alipayResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus == "9000") { //"支付成功"
                        Log.d(TAG, "支付宝支付成功: ")
                        FzPref.unpaidType = ""
                        // Only order type 3 refreshes the unpaid order here, on success and on
                        // failure alike; other types leave the pay-again row as it was.
                        if (mOrderTypeId == 3) {
                            getUnpaidOrder()
                        }
                        toast("支付成功")
                        getUserInfo()
                        // 使用 Handler 延迟2秒后调用方法
                        postDelayed({
                            Log.d(TAG, "支付成功后，延迟两个秒后，再次获取用户信息: ")
                            getUserInfo()
                            // For order type 2, vipFragment reloads its sale product after the
                            // same 2-second wait as the second user fetch.
                            if (mOrderTypeId == 2) {
                                vipFragment?.getSaleProduct()
                            }
                        }, 2000)
                        onPaySucc?.invoke()
                    } else {
                        if (mOrderTypeId == 3) {
                            getUnpaidOrder()
                        }
                        toast("支付失败")
                    }
                }
            }
        }
    }

    private fun protocolText() {
        // 创建 SpannableStringBuilder
        val ssb = SpannableStringBuilder()

        val prefix = SpannableString("已阅读并同意")
        val regular = SpannableString("《会员服务协议》")

        ssb.append(prefix)
        ssb.append(regular)

        // 协议部分可点击并着色
        val agreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(
                        mContext,
                        WebActivity::class.java
                    ).putExtra(
                        "url",
                        "http://agreement.example/statics/vip/VipServiceAgreement.html"
                    )
                )
            }

            // Not calling super leaves out the default link colour and underline, so the colour
            // comes only from the ForegroundColorSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        // The prefix is six characters long, so spans from index 6 to ssb.length cover exactly the
        // bracketed title; changing either text means changing this offset.
        ssb.setSpan(agreementSpan, 6, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(0xFF51E1D0.toInt()), 6, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvProtocolText.text = ssb
        binding.tvProtocolText.movementMethod = LinkMovementMethod.getInstance() // 启用点击事件
    }

    /**
     * Reacts only when the app bar moves further from its expanded position. If the absolute
     * offset grows from 0 to 40, a visible pay panel swaps back to the sale view, while moving
     * back toward 0 does nothing. oldOffset lives in the listener's closure.
     */
    private fun appbarListener() {
        var oldOffset = 0
        binding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val absOffset = Math.abs(verticalOffset)
            if (absOffset > oldOffset) {
                if (binding.payLayout.visibility == View.VISIBLE) {
                    showSaleOrPay(true)
                }
            }
            oldOffset = absOffset
        })
    }

    /**
     * True hides the pay panel, and shows saleLayout only if showBottomOpenVipLayout last allowed
     * it. False hides saleLayout and, only when the pay panel is hidden, reveals it through
     * showAnimation, so repeated false calls don't restart the animation.
     */
    fun showSaleOrPay(isShowSale: Boolean) {
        if (isShowSale) { // 显示优惠的会员购买信息
            if (mNeedShow) {
                binding.saleLayout.visibility = View.VISIBLE
            }
            binding.payLayout.visibility = View.GONE
        } else {
            binding.saleLayout.visibility = View.GONE
            if (binding.payLayout.visibility == View.GONE) {
                showAnimation()
            }
        }
    }

    /**
     * Stores the flag for later showSaleOrPay calls. True closes the pay panel and shows the sale
     * banner; false only hides the banner and leaves the pay panel as it is.
     */
    fun showBottomOpenVipLayout(needShow: Boolean) {
        mNeedShow = needShow
        if (needShow) {
            binding.payLayout.visibility = View.GONE
            binding.saleLayout.visibility = View.VISIBLE
        } else {
            binding.saleLayout.visibility = View.GONE
        }
    }

    /**
     * Runs on every return to the page, so the header and price pick up changes made on other
     * screens, such as the login screen.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
        getMemberOriginalPrice()
        getMemberCurrPrice()
    }

    /**
     * Caches the server result as JSON in FzPref.userInfo, which the click handlers and countDown
     * parse, then repaints this header and vipFragment. A null result or an error leaves both the
     * cache and the UI unchanged.
     */
    private fun getUserInfo() {
        val disposable = UserRepo.getUserInfo().subscribe(
            {
                val result = it?.result
                if (result != null) {
                    FzPref.userInfo = Gson().toJson(result)
                    refreshUI(result)
                    vipFragment?.refreshVipUI(result)
                }
            },
            {}
        )
        addRequest(disposable)
    }

    /**
     * Guests (userType 0) get a fixed label and the guest avatar. userType 1 shows the nickname
     * through changPhoneNumber, and other types show it as is; a null nickname or avatar url keeps
     * what is on screen. Members get the gold crown and no open-VIP bar, while non-members get the
     * gray crown, which is hidden for guests.
     */
    private fun refreshUI(userInfo: UserInfoResult) {
        if (userInfo.userType == 0) {
            binding.tvNickname.text = "未登录"
            binding.ivAvatar.loadCircleImage(R.drawable.ic_guest_avatar)
        } else {
            userInfo.nickname?.let {
                if (userInfo.userType == 1) {
                    binding.tvNickname.text = PhoneUtils.changPhoneNumber(it)
                } else {
                    binding.tvNickname.text = it
                }
            }
            userInfo.headimgurl?.let { binding.ivAvatar.loadCircleImage(it) }
        }
        if (userInfo.isMember) {
            binding.ivLevelFlag.setBackgroundResource(R.drawable.ic_gold_crown)
            binding.ivLevelFlag.visibility = View.VISIBLE
            binding.openVipLayout.visibility = View.GONE
            openVipLayoutVisible = false
        } else {
            binding.ivLevelFlag.setBackgroundResource(R.drawable.ic_gray_crown)
            if (userInfo.userType == 0) {
                binding.ivLevelFlag.visibility = View.GONE
            } else {
                binding.ivLevelFlag.visibility = View.VISIBLE
            }
            if (isMemberTab) {
                binding.openVipLayout.visibility = View.VISIBLE
                openVipLayoutVisible = true
            } else {
                binding.openVipLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Tick subscriber of the promotional countdown; timeDispose disposes it in onDestroy.
     */
    private var subscriber: DisposableSubscriber<Long>? = null
    private var countDownTime = 30 * 60 // 30分钟换算成秒
    /**
     * Starts only for a cached user who is not a member, and a cache that parses to null also
     * starts it. Each tick shows the remaining seconds and decrements them. On reaching 0, one
     * tick resets the count to 1800 without updating the text, and the cycle begins again on the
     * next tick.
     */
    private fun countDown() {
        val userInfo = Gson().fromJson<UserInfoResult>(
                FzPref.userInfo
                , object : TypeToken<UserInfoResult>() {}.type
        )
        if (userInfo != null) {
            if (userInfo.isMember == true) {
                return
            }
        }

        subscriber = object : DisposableSubscriber<Long>() {
            override fun onNext(aLong: Long) {
                if (countDownTime >= 1) {
                    binding.tvCountDown.text = DateUtils.calcDuration(countDownTime)
                    countDownTime--
                } else {
                    countDownTime = 30 * 60
                }
            }

            override fun onError(t: Throwable?) {
            }

            override fun onComplete() {
            }
        }

        Flowable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber!!)

    }

    private fun timeDispose() {
        subscriber?.dispose()
    }

    private fun getMemberOriginalPrice() {

    }

    /**
     * Read by both pay buttons, GoPayReceiver and getUnpaidOrder.
     */
    private var memberProductId = 0
    private var memberProductOrderTypeId = 0

    /**
     * Loads products with the fixed argument "1", shows the first product's price and
     * struck-through original price, then re-queries the unpaid order with the new ids. Non-zero
     * codes and errors change nothing.
     */
    private fun getMemberCurrPrice() {
        val disposable = PayRepo.getProducts("1", FzPref.reportInfoUnionId).subscribe(
            {
                if (it.code == 0) {
                    val result = it.data
                    if (!result.isNullOrEmpty()) {
                        // Only the first product is used; an empty list leaves the defaults. Its
                        // ids replace the zero defaults used by any payment started
                        // before this response.
                        val memberProduct = result[0]
                        binding.tvVipPrice.text = "¥${memberProduct.price}"
                        binding.tvOriginalPrice.text = "原价:${memberProduct.rawPrice}"
                        memberProductId = memberProduct.productId
                        memberProductOrderTypeId = memberProduct.orderTypeId
                        getUnpaidOrder()
                    }
                }
            },
            {})
        addRequest(disposable)
    }

    private fun getMemberPayText() {

    }

    /**
     * Unregisters both receivers, stops both countdowns and drops pending handler messages and
     * delayed refreshes, so none of these touch the binding afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterPayReceiver()
        unregisterGoPayReceiver()
        timeDispose()
        payTimeDispose()
        mHandler.removeCallbacksAndMessages(null)
    }
}
