/*
 * Shows the member center screen: the cached user's avatar, nickname and crown, a list of type "2"
 * sale products, and entry points to orders, rights and the activities center. onCreate registers
 * a local receiver for WeChat pay results, draws the UI from cached user info, wires the sale
 * list, then requests the sale list and the first type "1" product, whose ids are kept as the
 * membership product. A price tap goes through buyGoods to login, a VIP tip dialog or PayDialog,
 * whose WeChat and Alipay callbacks ask PayRepo.pay for an order and hand its body to the matching
 * SDK. Both success paths refresh user info at once and again 2000 ms later, along with the sale
 * list, and onResume reloads user info each time the screen comes back.
 */
package com.welsatec.bytefun.ui.user.m0

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.Constants
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.PreventDoubleListener
import com.welsatec.bytefun.config.getCacheUserInfo
import com.welsatec.bytefun.databinding.ActivityMemberCenterBinding
import com.welsatec.bytefun.http.PayRepo
import com.welsatec.bytefun.http.ProductsResult
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.http.UserRepo
import com.welsatec.bytefun.http.bean.AlipayResult
import com.welsatec.bytefun.ui.user.login.LoginActivity
import com.welsatec.bytefun.ui.user.m1.ActivitiesCenterActivity
import com.welsatec.bytefun.ui.user.pay.OrderActivity
import com.welsatec.bytefun.ui.user.pay.PayDialog
import com.welsatec.bytefun.ui.user.pay.VipTipDialog
import com.welsatec.bytefun.utils.PhoneUtils
import com.welsatec.bytefun.utils.loadCircleImage
import com.welsatec.bytefun.widget.EmptyView
import com.tencent.mm.opensdk.modelpay.PayReq

import org.json.JSONObject

class MemberCenterActivity : BaseActivity() {

    override val binding: ActivityMemberCenterBinding by lazy { ActivityMemberCenterBinding.inflate(LayoutInflater.from(this)) }

    /**
     * Created in registerPayReceiver from onCreate and unregistered in onDestroy, so it is null
     * only before onCreate registers it.
     */
    private var payReceiver: PayReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before any pay flow can start, so a WeChat result broadcast sent while this
        // activity is alive reaches PayReceiver.
        registerPayReceiver()

        // Draws the cached user at once so the header is not blank; onResume then replaces it with
        // data from getUserInfo.
        getCacheUserInfo()?.let {
            refreshUI(it)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }
        // The avatar and nickname act as a login entry only for userType 0; for any other user, or
        // with no cached info, the tap does nothing.
        binding.ivAvatar.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                getCacheUserInfo()?.let {
                    if (it.userType == 0) {
                        Mob.click(this@MemberCenterActivity, "member_center_login")
                        gotoLogin()
                    }
                }
            }

        })
        binding.tvNickname.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                getCacheUserInfo()?.let {
                    if (it.userType == 0) {
                        Mob.click(this@MemberCenterActivity, "member_center_login")
                        gotoLogin()
                    }
                }
            }

        })
        binding.tvOrder.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                Mob.click(this@MemberCenterActivity, "member_center_buy_history")
                startActivity(Intent(this@MemberCenterActivity, OrderActivity::class.java))
            }
        })
        // 查看pilipala权益
        binding.ivPilipalaRights.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                Mob.click(this@MemberCenterActivity, "member_go_huddle_app_center")
                startActivity(Intent(this@MemberCenterActivity, PilipalaActivity::class.java))
            }
        })
        // 前往活动中心
        binding.ivActivitiesCenter.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                Mob.click(this@MemberCenterActivity, "member_go_activities_center")
                startActivity(Intent(this@MemberCenterActivity, ActivitiesCenterActivity::class.java))
            }
        })
        // Built before the request starts so getProducts can attach it whenever the list comes
        // back empty or the request fails.
        emptyView = EmptyView(this).apply {
            setErrorText("暂无特价商品")
        }
        binding.saleRv.layoutManager = LinearLayoutManager(this)
        // Only the two price labels are registered as child click targets, and the listener below
        // dispatches on which of them was tapped.
        saleAdapter = SaleAdapter(R.layout.item_sale_list).apply {
            addChildClickViewIds(R.id.tv_passerby_price, R.id.tv_vip_price)
        }
        binding.saleRv.adapter = saleAdapter
        // The cast matches SaleAdapter's item type, and position indexes the adapter's current
        // data, so item is the tapped row's product.
        saleAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as ProductsResult
            when (view.id) {
                R.id.tv_passerby_price -> {
                    Mob.click(view.context, "sale_non_member_price_click")
                    // Passing false selects the non-member price, which skips the membership check
                    // in buyGoods.
                    buyGoods(view.context, false, item)
                }
                R.id.tv_vip_price -> {
                    Mob.click(view.context, "sale_member_price_click")
                    buyGoods(view.context, true, item)
                }
            }
        }

        // Nothing here makes one request wait for the other, so either the sale list or the
        // membership ids may arrive first.
        getProducts()
        getMemberCurrPrice()
    }

    /**
     * Routes a price tap: userType 0 goes to LoginActivity; a member price tap by a non-member
     * opens VipTipDialog, whose openVip callback starts the membership purchase instead of this
     * item; every other case opens PayDialog for the item itself. With no cached user nothing
     * happens.
     */
    private fun buyGoods(
        context: Context,
        memberPrice: Boolean,
        item: ProductsResult
    ) {
        getCacheUserInfo()?.let {
            if (it.userType == 0) {
                startActivity(Intent(context, LoginActivity::class.java))
            } else {
                if (memberPrice) {
                    if (it.isMember) {
                        showGoodsPayDialog(item)
                    } else {
                        val vipTipDialog = VipTipDialog.newInstance()
                        vipTipDialog.openVip = {
                            showMemberPayDialog()
                        }
                        vipTipDialog.show(supportFragmentManager, "VipTipDialog")
                    }
                } else {
                    showGoodsPayDialog(item)
                }
            }
        }
    }

    /**
     * Membership product read by showMemberPayDialog; both stay 0 until getMemberCurrPrice
     * receives a successful, non-empty type "1" list.
     */
    private var memberProductId: Int = 0
    private var memberProductOrderTypeId: Int = 0

    /**
     * Requests type "1" products and keeps the first one's ids; a non-zero code, a null list, an
     * empty list or a failed request leaves both ids as they were.
     */
    private fun getMemberCurrPrice() {
        val disposable = PayRepo.getProducts("1", FzPref.reportInfoUnionId)
            .subscribe(
                { productsResult ->
                    if (productsResult.code == 0) {
                        val dataList = productsResult.data
                        if (dataList != null) {
                            // The loop ends after its first pass, so only element 0 is used; a
                            // list of three products stores the first and ignores the other two.
                            for (item in dataList) {
                                memberProductId = item.productId
                                memberProductOrderTypeId = item.orderTypeId
                                break
                            }
                        }
                    }
                },
                {

                }
            )
        // Hands the subscription to addRequest, as every request in this screen does.
        addRequest(disposable)
    }

    /**
     * Each call builds a new dialog whose callbacks capture this item's productId and orderTypeId,
     * so the order is placed for the tapped product.
     */
    private fun showGoodsPayDialog(item: ProductsResult) {
        val payFragment = PayDialog.newInstance()
        payFragment.onWechatPay = {
            wechatPay(
                item.productId, item.orderTypeId
            )
        }
        payFragment.onAlipay = {
            alipay(
                item.productId, item.orderTypeId
            )
        }
        payFragment.show(supportFragmentManager, "PayDialog")
    }

    /**
     * The ids are read when a callback runs, not when the dialog opens, so a getMemberCurrPrice
     * result that arrives while the dialog is showing is still used.
     */
    private fun showMemberPayDialog() {
        val payFragment = PayDialog.newInstance()
        payFragment.onWechatPay = {
            wechatPay(
                memberProductId, memberProductOrderTypeId
            )
        }
        payFragment.onAlipay = {
            alipay(
                memberProductId, memberProductOrderTypeId
            )
        }
        payFragment.show(supportFragmentManager, "PayDialog")
    }

    /**
     * Checks userType 0 again itself, so the click listeners that already tested it repeat the
     * same condition.
     */
    private fun gotoLogin() {
        getCacheUserInfo()?.let {
            if (it.userType == 0) {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }

    /**
     * Binds one sale product per row: the banner image, a bought marker and the two price labels
     * that onCreate makes clickable.
     */
    private inner class SaleAdapter(layoutId: Int) :
        BaseQuickAdapter<ProductsResult, BaseViewHolder>(layoutId) {

        override fun convert(holder: BaseViewHolder, item: ProductsResult) {
            Glide.with(holder.itemView.context).load(item.banner)
                .into(holder.getView(R.id.iv_bg))

            // Both branches set visibility because RecyclerView reuses holders; setting it only
            // for bought items would leave the marker on a recycled row for an unbought product.
            if (item.haveBuy) {
                holder.getView<ImageView>(R.id.iv_has_buy).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_has_buy).visibility = View.GONE
            }

            holder.getView<TextView>(R.id.tv_passerby_price).text = "非会员价${item.price}"
            // A null memPrice prints the member label with nothing after it, while price is
            // printed as it comes.
            holder.getView<TextView>(R.id.tv_vip_price).text = "会员价${item.memPrice ?: ""}"
        }
    }

    private var emptyView: EmptyView? = null
    private var saleAdapter: SaleAdapter? = null

    private fun getProducts() {
        // Type "2" products fill the sale list. A non-zero code, a null or empty data list or a
        // failed request all clear the list and show emptyView with its empty-list text.
        val disposable = PayRepo.getProducts("2", FzPref.reportInfoUnionId)
            .subscribe(
                { productsResult ->
                    if (productsResult.code == 0) {
                        val dataList = productsResult.data
                        if (!dataList.isNullOrEmpty() && saleAdapter != null) {
                            saleAdapter?.setList(dataList)
                        } else if (emptyView != null) {
                            saleAdapter?.setList(null)
                            saleAdapter?.setEmptyView(emptyView!!)
                        }
                    } else if (emptyView != null) {
                        saleAdapter?.setList(null)
                        saleAdapter?.setEmptyView(emptyView!!)
                    }
                },
                {
                    if (emptyView != null) {
                        saleAdapter?.setList(null)
                        saleAdapter?.setEmptyView(emptyView!!)
                    }
                }
            )
        addRequest(disposable)
    }

    /**
     * Runs each time the screen returns, for example after LoginActivity or a pay flow, so the
     * header follows the latest login and membership state.
     */
    override fun onResume() {
        super.onResume()
        this.getUserInfo()
    }

    /**
     * On success stores the user as JSON in FzPref.userInfo and then redraws the header; a null
     * response, a null result or a failed request changes nothing.
     */
    private fun getUserInfo() {
        val disposable = UserRepo.getUserInfo()
            .subscribe(
                { userInfoResult ->
                    if (userInfoResult != null) {
                        userInfoResult.result?.let { user ->
                            FzPref.userInfo = Gson().toJson(user)
                            refreshUI(user)
                        }
                    }
                },
                {

                }
            )
        addRequest(disposable)
    }

    /**
     * Crown: gold and visible for members; gray for non-members, hidden only when userType is 0.
     * For example a userType 2 non-member sees the gray crown, and a guest sees no crown, the
     * login prompt and the guest avatar.
     */
    private fun refreshUI(userInfoResult: UserInfoResult) {
        if (userInfoResult.isMember) {
            binding.ivLevelFlag.setBackgroundResource(R.drawable.ic_gold_crown)
            binding.ivLevelFlag.visibility = View.VISIBLE
        } else {
            binding.ivLevelFlag.setBackgroundResource(R.drawable.ic_gray_crown)
            if (userInfoResult.userType == 0) {
                binding.ivLevelFlag.visibility = View.GONE
            } else {
                binding.ivLevelFlag.visibility = View.VISIBLE
            }
        }

        if (userInfoResult.userType == 0) {
            binding.tvNickname.text = "点击登录"
            binding.ivAvatar.loadCircleImage(R.drawable.ic_guest_avatar)
        } else {
            // A null nickname or headimgurl leaves the text or image already shown; userType 1
            // nicknames go through PhoneUtils.changPhoneNumber before display.
            userInfoResult.nickname?.let {
                if (userInfoResult.userType == 1) {
                    binding.tvNickname.text = PhoneUtils.changPhoneNumber(it)
                } else {
                    binding.tvNickname.text = it
                }
            }
            userInfoResult.headimgurl?.let {
                binding.ivAvatar.loadCircleImage(it)
            }
        }
    }

    /**
     * Does nothing when FzApp.instance.api is null, and stops with a toast when WeChat is not
     * installed, so no order is requested in either case.
     */
    private fun wechatPay(
        productId: Int, orderTypeId: Int
    ) {
        val api = FzApp.instance.api
        api?.let {
            if (!api.isWXAppInstalled) {
                toast("请先安装微信客户端")
                return
            }

            val disposable = PayRepo.pay(productId, orderTypeId, FzPref.reportInfoUnionId, "WECHAT")
                .subscribe(
                    { payBean ->
                        if (payBean != null) {
                            if (payBean.code == 0) {
                                payBean.data?.let { payResult ->
                                    FzPref.unpaidType = "WECHAT"
                                    FzApp.instance.wechatPayType = 1
                                    payResult.body?.let {
                                        // The body is parsed as JSON and every field is read with
                                        // getString, which throws JSONException when a key is
                                        // absent.
                                        val jsonResult = JSONObject(it)
                                        val appid = jsonResult.getString("appid")
                                        val partnerid = jsonResult.getString("partnerid")
                                        val prepayid = jsonResult.getString("prepayid")
                                        val noncestr = jsonResult.getString("noncestr")
                                        val timestamp = jsonResult.getString("timestamp")
                                        val packageStr = jsonResult.getString("package")
                                        val sign = jsonResult.getString("sign")
                                        Log.d(
                                            TAG,
                                            "appid: $appid partnerid:$partnerid prepayid:$prepayid noncestr:$noncestr timestamp:$timestamp packageStr:$packageStr"
                                        )
                                        // Copies the server-provided fields into a PayReq
                                        // unchanged; PayReceiver then reacts to a
                                        // Constants.WECHAT_PAY broadcast carrying errCode.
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
                            } else {
                                toast("微信支付异常: ${payBean.code}")
                            }
                        }
                    },
                    {
                        Log.d(TAG, "微信支付接口调用失败: ${it.message}")
                    }
                )
            addRequest(disposable)
        }

    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent through the same manager in this app's
     * process reach PayReceiver.
     */
    private fun registerPayReceiver() {
        this.payReceiver =
            PayReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(Constants.WECHAT_PAY)
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(payReceiver!!, intentFilter)
    }

    private fun unregisterPayReceiver() {
        payReceiver?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(it)
        }
    }

    /**
     * SDK_PAY_FLAG tags messages from the Alipay thread; mHandler is built during activity
     * construction on the main thread, so handleMessage can update the UI.
     */
    private val SDK_PAY_FLAG = 1
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SDK_PAY_FLAG) {
                // payV2 returns a Map of strings that AlipayResult wraps; only resultStatus "9000"
                // counts as success, and any other status shows the failure toast.
                val result = msg.obj as Map<String, String>
                val details = AlipayResult(result)
                val msg = details.result
                val status = details.resultStatus
                if (status == "9000") {
                    Log.d(TAG, "支付宝支付成功: ")
                    // Success clears unpaidType, then refreshes the user once now and once more
                    // after 2000 ms on this handler.
                    FzPref.unpaidType = ""
                    toast("支付成功")
                    getUserInfo()

                    // The delayed pass repeats getUserInfo and also reloads the sale list, so the
                    // haveBuy flags are fetched again.
                    postDelayed({
                        Log.d(TAG, "支付成功后，延迟两个秒后，再次获取用户信息: ")
                        getUserInfo()
                        getProducts()
                    }, 2000)

                } else {
                    toast("支付失败")
                }
            }
        }
    }

    /**
     * Checks that Alipay is installed before any order request, the same gate wechatPay applies
     * for WeChat.
     */
    private fun alipay(
        productId: Int, orderTypeId: Int
    ) {
        if (!PhoneUtils.isAliPayInstalled(this@MemberCenterActivity)) {
            toast("请先安装支付宝")
            return
        }
        val disposable = PayRepo.pay(productId, orderTypeId, FzPref.reportInfoUnionId, "ALIPAY")
            .subscribe(
                { payBean ->
                    if (payBean != null) {
                        if (payBean.code == 0) {
                            payBean.data?.let { payResult ->
                                FzPref.unpaidType = "ALIPAY"
                                // payV2 returns only when the Alipay flow ends, so it runs on its
                                // own thread and posts the result back to mHandler as an
                                // SDK_PAY_FLAG message.
                                payResult.body?.let { orderInfo ->
                                    val alipayRunnable = Runnable {
                                        val alipay = PayTask(this@MemberCenterActivity)
                                        val result = alipay.payV2(orderInfo, true)
                                        val msg = Message()
                                        msg.what = SDK_PAY_FLAG
                                        msg.obj = result
                                        mHandler.sendMessage(msg)
                                    }

                                    val payThread = Thread(alipayRunnable)
                                    payThread.start()
                                }
                            }
                        } else {
                            toast("支付宝支付异常: ${payBean.code}")
                        }
                    }
                },
                {
                    Log.d(TAG, "支付宝支付接口调用失败: ${it.message}")
                }
            )
        addRequest(disposable)
    }

    /**
     * Acts only on Constants.WECHAT_PAY and only while wechatPayType is 1. errCode 0 mirrors the
     * Alipay success path; -2 shows a cancel toast; -1, any other code, or a missing extra (read
     * as 100) shows an error toast.
     */
    private inner class PayReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "action: ${intent.action}")
            when (intent.action) {
                Constants.WECHAT_PAY -> {
                    if (FzApp.instance.wechatPayType == 1) {
                        when (intent.getIntExtra("errCode", 100)) {
                            0 -> {
                                toast("支付成功", Toast.LENGTH_LONG)
                                getUserInfo()
                                // Posted on mHandler, so the delayed refresh runs on the main
                                // thread 2000 ms after the first one.
                                mHandler.postDelayed({
                                    Log.d(TAG, "支付成功后，延迟两个秒后，再次获取用户信息: ")
                                    getUserInfo()
                                    getProducts()
                                }, 2000)
                            }
                            -2 -> {
                                toast("取消支付", Toast.LENGTH_LONG)
                            }
                            -1 -> {
                                toast("支付异常", Toast.LENGTH_LONG)
                            }
                            else -> {
                                toast("支付异常", Toast.LENGTH_LONG)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receiver that onCreate registered, so it gets no further broadcasts once the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterPayReceiver()
    }
}
