/*
 * Shows the membership page section: an open-VIP row whose on-screen visibility controls the
 * parent MemberFragment's bottom bar, a grid of entrance tiles loaded from config, a free member
 * goods list, a sale list with member and non-member prices, and a list of other apps that are
 * launched or downloaded and installed. Each list gets its layout manager and adapter first and is
 * then filled by an Rx request to CommonRepo or PayRepo, and every subscription is registered
 * through addRequest. Taps are routed by the cached user info: logged-out users go to
 * LoginActivity, non-members get a VipTipDialog, and purchases open a PayDialog whose callbacks
 * reach MemberFragment two parent levels up. An APK download goes to the public Downloads folder.
 * The finished file is remembered so installation can be retried after the unknown-sources
 * settings screen returns RESULT_OK.
 */
package com.welsatec.bytefun.ui.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseFragment
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.PreventDoubleListener
import com.welsatec.bytefun.config.getCacheUserInfo
import com.welsatec.bytefun.databinding.FragmentVipBinding
import com.welsatec.bytefun.http.CommonRepo
import com.welsatec.bytefun.http.ConfigResult
import com.welsatec.bytefun.http.PayRepo
import com.welsatec.bytefun.http.ProductsResult
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.ui.user.login.LoginActivity
import com.welsatec.bytefun.ui.user.m0.MemberCenterActivity
import com.welsatec.bytefun.ui.user.m1.ActivitiesCenterActivity
import com.welsatec.bytefun.ui.user.other.DownloadDialog
import com.welsatec.bytefun.ui.user.pay.ExchangeCodeDialog
import com.welsatec.bytefun.ui.user.pay.OrderActivity
import com.welsatec.bytefun.ui.user.pay.PayDialog
import com.welsatec.bytefun.ui.user.pay.VipTipDialog
import com.welsatec.bytefun.utils.AppUtils
import com.welsatec.bytefun.utils.FileUtil
import com.welsatec.bytefun.utils.PhoneUtils
import com.welsatec.bytefun.utils.UIUtils
import com.welsatec.bytefun.utils.download.HttpDownFileUtils
import com.welsatec.bytefun.utils.isValidContextForGlide

import java.io.File

import yuluyao.frog.Divider

/**
 * Expects to be a child of MemberFragment: the open-VIP, pay and tip callbacks cast a parent
 * fragment to MemberFragment? and call into it, and when there is no parent the ?. call is
 * skipped.
 */
class VipFragment : BaseFragment() {
    private val TAG = "VipFragment"
    private lateinit var binding: FragmentVipBinding
    /**
     * getMemberProduct writes into this through ?. calls, so initMemberProduct must create it
     * before the first fetch, or the results are silently dropped.
     */
    private var freeGoodsAdapter: FreeGoodsAdapter? = null

    private var saleAdapter: SaleAdapter? = null

    /**
     * Progress dialog for the current APK download; each downloadApk call replaces the reference.
     */
    private var downloadDialog: DownloadDialog? = null
    /**
     * Last finished APK, kept so onActivityResult can call installApp again once install
     * permission is granted.
     */
    private var downloadFile: File? = null
    /**
     * Request code that links the unknown-app-sources screen opened in installApp to the matching
     * branch in onActivityResult.
     */
    private val REQUEST_UNKNOWN_APP_SOURCES = 999

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVipBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // PreventDoubleListener filters repeated taps. A tap asks the parent MemberFragment to
        // show its purchase UI with false, the same argument the VipTipDialog callbacks use.
        binding.llOpenVip.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                Mob.click(mContext, "member_open_vip")
                (parentFragment as MemberFragment?)?.showSaleOrPay(false)
            }
        })


        // On every scroll, the open-VIP row is checked against the new scrollY, and the parent's
        // bottom open-VIP bar is shown with the negation of what UIUtils.getLocalVisibleRect
        // returns.
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            val localVisibleRect =
                UIUtils.getLocalVisibleRect(binding.llOpenVip.context, binding.llOpenVip, scrollY)

            // 计算是否显示底部布局
            (parentFragment as MemberFragment?)?.showBottomOpenVipLayout(!localVisibleRect)
        })

        // Each init call installs its adapter before the matching fetch below runs, because the
        // fetch callbacks write into those adapters; initEntrance and getAppListConfig start their
        // own requests.
        initEntrance()
        initMemberProduct()
        initSale()
        getMemberProduct()
        getSaleProduct()

        getAppListConfig()
    }


    /**
     * Members see the crown and tvHhh2, while the open-VIP row, side images and tvHhh are hidden;
     * non-members get the exact reverse. Each call sets all six views, so nothing is left over
     * from an earlier state.
     */
    fun refreshVipUI(it: UserInfoResult) {
        if (it.isMember) {
            binding.llOpenVip.visibility = View.GONE
            binding.ivLeft.visibility = View.GONE
            binding.ivRight.visibility = View.GONE
            binding.tvHhh.visibility = View.GONE
            binding.ivVipCrown.visibility = View.VISIBLE
            binding.tvHhh2.visibility = View.VISIBLE
        } else {
            binding.llOpenVip.visibility = View.VISIBLE
            binding.ivLeft.visibility = View.VISIBLE
            binding.ivRight.visibility = View.VISIBLE
            binding.tvHhh.visibility = View.VISIBLE
            binding.ivVipCrown.visibility = View.GONE
            binding.tvHhh2.visibility = View.GONE
        }
    }

    /**
     * The price string is shown as given after a yen sign, e.g. "30" becomes ￥30.
     */
    fun refreshVipPriceUI(priceStr: String) {
        binding.tvVipPrice.text = "￥${priceStr}"
    }

    private fun initEntrance() {
        binding.entranceRv.layoutManager = GridLayoutManager(mContext, 2)
        val entranceAdapter = EntranceAdapter(R.layout.item_entrance_list)
        binding.entranceRv.addItemDecoration(Divider(12.0f))
        binding.entranceRv.adapter = entranceAdapter
        // Tiles are matched by their configInfo label: one label opens MemberCenterActivity and
        // the other opens ActivitiesCenterActivity. A tile with any other label does nothing when
        // tapped.
        entranceAdapter.setOnItemClickListener { _, view, position ->
            val item: ConfigResult? = entranceAdapter.data[position]
            item?.let {
                when (it.configInfo) {
                    "会员中心" -> {
                        Mob.click(view.context, "go_member_center")
                        startActivity(Intent(mContext, MemberCenterActivity::class.java))
                    }

                    "活动中心" -> {
                        Mob.click(view.context, "go_activities_center")
                        startActivity(Intent(mContext, ActivitiesCenterActivity::class.java))
                    }
                }
            }
        }


        // 获取公共配置

        val disposable = CommonRepo.getCommonConfigs("53", "56")
            .subscribe({
                // The tiles are replaced only when errorCode is 0 and the result is non-null; any
                // other reply, or a request error, leaves the grid as it was and only logs.
                if (it.errorCode == 0) {
                    val result = it.result
                    if (result != null) {
                        entranceAdapter.setList(null)
                        entranceAdapter.setList(result)
                    }
                }
            }, {
                Log.d(TAG, "initEntrance: ")
            })
        addRequest(disposable)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initMemberProduct() {
        binding.freeGoodsRv.layoutManager = LinearLayoutManager(mContext)
        freeGoodsAdapter = FreeGoodsAdapter(R.layout.item_free_goods)
        binding.freeGoodsRv.adapter = freeGoodsAdapter
        // Branches on the cached user. userType 0 goes to login. A member who already has the item
        // (haveBuy) just fetches its code, while a member without it claims it first through
        // getMemberWelfare. A logged-in non-member sees VipTipDialog. With no cached user, the tap
        // does nothing.
        freeGoodsAdapter?.setOnItemClickListener { _, v, position ->
            val item: ProductsResult? = freeGoodsAdapter?.data?.get(position)
            item?.let {
                Mob.click(v.context, "member_welfare_click")

                getCacheUserInfo()?.let { cacheUserInfo ->
                    if (cacheUserInfo.userType == 0) { // 未登陆
                        startActivity(Intent(mContext, LoginActivity::class.java))
                    } else {
                        if (cacheUserInfo.isMember) { // 已经是会员了，
                            if (item.haveBuy) { // 已经购买过, 那么直接显示兑换码，
                                getExchangeCode(item)

                            } else {// 还没领取过，则就领取，产生兑换码
                                getMemberWelfare(item)
                            }

                        } else { // 非会员，则弹窗让其成为会员
                            val vipTipDialog: VipTipDialog = VipTipDialog.newInstance()
                            // The dialog is shown on this fragment's childFragmentManager, so its
                            // parentFragment is this VipFragment and its grandparent is the
                            // MemberFragment.
                            vipTipDialog.openVip = {
                                (vipTipDialog.parentFragment?.parentFragment as MemberFragment?)?.showSaleOrPay(
                                    false
                                )
                            }
                            vipTipDialog.show(childFragmentManager, "VipTipDialog")
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取会员产品
     */
    @SuppressLint("SetTextI18n")
    private fun getMemberProduct() {
        // Products of type "1" only supply the VIP price: the first entry's price is written to
        // tvVipPrice. A non-zero code or a request error leaves the shown price unchanged.
        val vipPriceDisposable = PayRepo.getProducts("1", FzPref.reportInfoUnionId)
            .subscribe({ response ->
                if (response.code == 0) {
                    val results = response.data
                    results?.let { memberResults ->
                        binding.tvVipPrice.text = "¥${memberResults[0].price}"
                    }
                }
            }, {
            })
        addRequest(vipPriceDisposable)

        // Products of type "3" fill the free goods list. Every other outcome (non-zero code, null
        // data or request error) empties the list, so no earlier items stay tappable.
        val disposable = PayRepo.getProducts("3", FzPref.reportInfoUnionId)
            .subscribe({
                if (it.code == 0) {
                    val res = it.data
                    if (res != null) {
                        freeGoodsAdapter?.setList(null)
                        freeGoodsAdapter?.setList(res)
                    } else {
                        freeGoodsAdapter?.setList(null)
                    }
                } else {
                    freeGoodsAdapter?.setList(null)
                }
            }, {
                freeGoodsAdapter?.setList(null)
            })
        addRequest(disposable)
    }

    /**
     * 创建会员领取的订单，并获取兑换码
     */
    private fun getMemberWelfare(product: ProductsResult) {
        // Creates an order for the product, passing 2 as the second argument. On code 0 it reloads
        // the member products, which refreshes haveBuy, and fetches the exchange code. The two
        // requests run independently, so the code dialog may open before the list updates.
        val disposable = PayRepo.createOrder(product.productId, 2, FzPref.reportInfoUnionId)
            .subscribe({
                if (it.code == 0) {
                    getMemberProduct()
                    getExchangeCode(product)

                } else {
                    // The server's message is shown as it is, while a transport error shows a
                    // fixed failure toast instead.
                    toast(it.message)
                }
            }, {
                Log.d(TAG, "getMemberWelfare: ${it.message}")
                toast("领取失败")
            })
        addRequest(disposable)
    }

    /**
     * 获取兑换码
     */
    private fun getExchangeCode(product: ProductsResult) {
        // On code 0 with data, the returned code and the product name are passed to
        // ExchangeCodeDialog. A non-zero code or null data shows nothing, and request errors are
        // only logged.
        val disposable = PayRepo.getExchangeCode(product.productId, FzPref.reportInfoUnionId)
            .subscribe({
                if (it.code == 0) {
                    val result = it.data
                    if (result != null) {
                        val dialog = ExchangeCodeDialog.newInstance(product.productName!!, result)
                        dialog.show(childFragmentManager, "ExchangeCodeDialog")
                    }
                }
            }, {
                Log.d(TAG, "getExchangeCode: ${it.message}")
            })
        addRequest(disposable)
    }

    private fun initSale() {
        binding.saleRv.layoutManager = LinearLayoutManager(mContext)
        saleAdapter = SaleAdapter(R.layout.item_sale_list)
        binding.saleRv.adapter = saleAdapter
        // Only the two price labels are registered as child click views, so a tap elsewhere on a
        // sale row does nothing.
        saleAdapter?.addChildClickViewIds(R.id.tv_passerby_price, R.id.tv_vip_price)
        // The tapped view's id picks the price: tv_passerby_price buys at the non-member price and
        // tv_vip_price at the member price.
        saleAdapter?.setOnItemChildClickListener { _, v, position ->

            val product: ProductsResult? = saleAdapter?.data?.get(position)
            product?.let {
                when (v.id) {
                    R.id.tv_passerby_price -> {
                        Mob.click(v.context, "sale_non_member_price_click")
                        buyGoods(v.context, false, it)
                    }

                    R.id.tv_vip_price -> {
                        Mob.click(v.context, "sale_member_price_click")
                        buyGoods(v.context, true, it)
                    }
                }

            }
        }

        // Opens the same member center screen that one of the entrance tiles leads to.
        binding.tvMoreSale.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                Mob.click(v?.context, "sale_more")
                startActivity(Intent(mContext, MemberCenterActivity::class.java))
            }
        })

        binding.tvBuyHistory.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(v: View?) {
                Mob.click(v?.context, "sale_go_buy_history")
                startActivity(Intent(mContext, OrderActivity::class.java))
            }
        })
    }

    /**
     * 购买商品
     */
    private fun buyGoods(
        context: Context,
        isMemberPrice: Boolean,
        productsResult: ProductsResult
    ) {
        // A null cached user makes this a no-op, and userType 0 sends the user to login.
        getCacheUserInfo()?.let {
            if (it.userType == 0) { // 未登陆
                startActivity(Intent(context, LoginActivity::class.java))

            } else {
                // The member price requires membership, so a non-member gets VipTipDialog instead
                // of payment. The non-member price branch below goes straight to payment for any
                // logged-in user.
                if (isMemberPrice) {
                    if (it.isMember) {
                        val payDialog = PayDialog.newInstance()
                        // Both pay callbacks forward productId and orderTypeId to MemberFragment.
                        // It is reached as the dialog's grandparent because the dialog is shown
                        // with childFragmentManager.
                        payDialog.onWechatPay = {
                            (payDialog.parentFragment?.parentFragment as MemberFragment?)?.wechatPay(
                                productsResult.productId, productsResult.orderTypeId
                            )
                        }
                        payDialog.onAlipay = {
                            (payDialog.parentFragment?.parentFragment as MemberFragment?)?.alipay(
                                productsResult.productId, productsResult.orderTypeId
                            )
                        }
                        payDialog.show(childFragmentManager, "PayDialog")
                    } else {
                        val vipTipDialog = VipTipDialog.newInstance()
                        vipTipDialog.openVip = {
                            (vipTipDialog.parentFragment?.parentFragment as MemberFragment?)?.showSaleOrPay(
                                false
                            )
                        }
                        vipTipDialog.show(childFragmentManager, "VipTipDialog")
                    }

                } else {
                    val payDialog = PayDialog.newInstance()
                    payDialog.onWechatPay = {
                        (payDialog.parentFragment?.parentFragment as MemberFragment?)?.wechatPay(
                            productsResult.productId,
                            productsResult.orderTypeId
                        )
                    }
                    payDialog.onAlipay = {
                        (payDialog.parentFragment?.parentFragment as MemberFragment?)?.alipay(
                            productsResult.productId,
                            productsResult.orderTypeId
                        )
                    }
                    payDialog.show(childFragmentManager, "PayDialog")
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getSaleProduct() {
        // Products of type "2" fill the sale list. The header, list and history link are shown
        // together on success and hidden together on a non-zero code or a request error.
        val disposable = PayRepo.getProducts("2", FzPref.reportInfoUnionId)
            .subscribe({
                if (it.code == 0) {
                    val res = it.data
                    if (res != null) {
                        binding.llSale.visibility = View.VISIBLE
                        binding.saleRv.visibility = View.VISIBLE
                        binding.tvBuyHistory.visibility = View.VISIBLE
                        saleAdapter?.setList(null)
                        saleAdapter?.setList(res)
                    }
                } else {
                    binding.llSale.visibility = View.GONE
                    binding.saleRv.visibility = View.GONE
                    binding.tvBuyHistory.visibility = View.GONE
                }
            }, {
                binding.llSale.visibility = View.GONE
                binding.saleRv.visibility = View.GONE
                binding.tvBuyHistory.visibility = View.GONE
            })
        addRequest(disposable)
    }

    /**
     * =========================================
     * ============= 应用列表，begin ============
     * =========================================
     */
    private fun getAppListConfig() {
        binding.appListRv.layoutManager = LinearLayoutManager(mContext)
        val appListAdapter = AppListAdapter(R.layout.item_app_list)
        binding.appListRv.adapter = appListAdapter
        // Each row's remark is used as a package name: if that app is installed it is launched,
        // otherwise configFields, when present, is passed to downloadApk as the APK URL. A row
        // without a remark does nothing.
        appListAdapter.setOnItemClickListener { _, v, position ->
            appListAdapter.data[position]?.let { data ->
                data.remark?.let {
                    if (AppUtils.isInstallApp(mContext, it)) {
                        Mob.click(v.context, "member_start_app")
                        AppUtils.startAppWithPackageName(mContext, it)
                    } else {
                        data.configFields?.let {
                            Mob.click(v.context, "member_download_apk")
                            downloadApk(it)
                        }
                    }
                }
            }
        }

        val disposable = CommonRepo
            .getCommonConfigs("53", "58")
            .subscribe({
                // tvOtherRights is shown only for a non-empty result. An empty list hides it
                // without clearing the adapter, and a null result changes nothing.
                it?.let {
                    it.result?.let {
                        if (it.size > 0) {
                            binding.tvOtherRights.visibility = View.VISIBLE
                            appListAdapter.setList(null)
                            appListAdapter.setList(it)
                        } else {
                            binding.tvOtherRights.visibility = View.GONE
                        }
                    }
                }
            }, {
                Log.d(TAG, "获取公共配置失败: ${it.message}")
            })
        addRequest(disposable)
    }


    /**
     * 下载apk
     */
    private fun downloadApk(apkUrl: String) {
        Log.d(TAG, "apkUrl: " + apkUrl)
        // The dialog is shown before the download starts so that progress updates have somewhere
        // to go.
        downloadDialog = DownloadDialog()
        downloadDialog?.show(childFragmentManager, "download")
        // The download callback runs its work through activity?.runOnUiThread, so its updates are
        // dropped whenever the fragment has no activity.
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(
            apkUrl,
            mContext,
            Environment.DIRECTORY_DOWNLOADS,
        ) { status, apk, progress, currentDownProgress, totalProgress ->
            activity?.runOnUiThread {
                downloadDialog?.refreshProgress(progress)

                Log.d(
                    TAG,
                    "downloadApk currentDownProgress: $currentDownProgress totalProgress: $totalProgress status: $status"
                )
                // Only the finished status leads to installation. dismissAllowingStateLoss lets
                // the dismiss go through even if the fragment state has already been saved.
                if (status == HttpDownFileUtils.STATUS_FINISHED) {
                    downloadDialog?.dismissAllowingStateLoss()
                    // The finished result may be a File or a Uri. A Uri is first turned into an
                    // absolute path through FileUtil. Either way, the file is stored in
                    // downloadFile for a later retry.
                    if (apk is File) {
                        downloadFile = apk
                        Log.d(TAG, "downloadApk: ${apk.absolutePath}")
                        installApp(apk)
                    } else if (apk is Uri) {
                        val filePath = FileUtil.getFileAbsolutePath(mContext, apk)
                        Log.d(TAG, "filePath: $filePath")
                        val file = File(filePath)
                        downloadFile = file
                        installApp(file)
                    }
                }
            }
        }
    }

    private fun installApp(file: File) {
        // The block passed to FileUtil.installProcess opens the system unknown-app-sources screen
        // for this package, and that screen's result comes back to onActivityResult under
        // REQUEST_UNKNOWN_APP_SOURCES.
        FileUtil.installProcess(mContext, file) {
            val packageURI = Uri.parse("package:" + PhoneUtils.getPackageName(mContext))
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
            startActivityForResult(intent, REQUEST_UNKNOWN_APP_SOURCES)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult requestCode: $requestCode resultCode: $resultCode")
        when (requestCode) {
            REQUEST_UNKNOWN_APP_SOURCES -> {
                // Only RESULT_OK retries the install with the saved file; cancelling, or having no
                // downloadFile, ends the flow.
                if (resultCode == Activity.RESULT_OK) {
                    downloadFile?.let { installApp(it) }
                }
            }
        }
    }

    /**
     * =========================================
     * ============= 应用列表，end ==============
     * =========================================
     */

    fun getVipPrice() {
        // Public refresh of the VIP price. It uses the same type "1" request as the first half of
        // getMemberProduct but leaves the free goods list alone.
        val disposable = PayRepo.getProducts("1", FzPref.reportInfoUnionId)
            .subscribe({
                if (it.code == 0) {
                    it.data?.let { memberResults ->
                        binding.tvVipPrice.text = "¥${memberResults[0].price}"
                    }
                }
            }, {
            })
        addRequest(disposable)
    }

    /**
     * Each tile only shows its picture; the configInfo label that decides navigation is read in
     * the click listener and is not displayed.
     */
    private inner class EntranceAdapter(layoutResId: Int) :
        BaseQuickAdapter<ConfigResult, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: ConfigResult) {
            Glide.with(holder.itemView.context).load(item.picture)
                .into(holder.getView<ImageView>(R.id.iv))
        }
    }

    /**
     * Loads the banner as a Bitmap into a CustomTarget, and the bitmap is then set on iv by hand
     * once it is ready.
     */
    inner class FreeGoodsAdapter(layoutResId: Int) :
        BaseQuickAdapter<ProductsResult, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: ProductsResult) {
            Glide.with(holder.itemView.context)
                .asBitmap()
                .load(item.banner)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        bitmap: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        holder.getView<ImageView>(R.id.iv).setImageBitmap(bitmap)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    private inner class SaleAdapter(layoutResId: Int) :
        BaseQuickAdapter<ProductsResult, BaseViewHolder>
            (layoutResId) {
        override fun convert(holder: BaseViewHolder, item: ProductsResult) {
            Glide.with(holder.itemView.context)
                .load(item.banner)
                .into(holder.getView<ImageView>(R.id.iv_bg))

            // Both branches set iv_has_buy because row views are recycled and would otherwise keep
            // the previous item's badge.
            if (item.haveBuy) {
                holder.getView<ImageView>(R.id.iv_has_buy).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_has_buy).visibility = View.GONE
            }

            holder.getView<TextView>(R.id.tv_passerby_price).text = "非会员价${item.price}"
            // A null memPrice shows the label with nothing after it.
            holder.getView<TextView>(R.id.tv_vip_price).text = "会员价${item.memPrice ?: ""}"
        }
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the fragment. Glide is
     * called only when isValidContextForGlide accepts the row's context, and rows without a
     * picture load nothing.
     */
    private class AppListAdapter(layoutResId: Int) :
        BaseQuickAdapter<ConfigResult, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: ConfigResult) {

            if (isValidContextForGlide(holder.itemView.context)) {
                item.picture?.let {
                    Log.d("AppListAdapter", "url: $it")
                    Glide.with(holder.itemView.context).load(it)
                        .into(holder.getView<ImageView>(R.id.iv))
                }
            }
        }
    }


}
