/*
 * Lists the current user's purchased goods orders, each with its redeem code and validity.
 * onCreate builds the empty view and the adapter. It then registers child clicks that copy a row's
 * redeem code or open its redeem tutorial in WebActivity, and starts getGoodsOrders. That request
 * asks PayRepo for orders under FzPref.reportInfoUnionId. A successful non-empty response fills
 * the adapter, and every other outcome clears it and shows the empty view.
 */
package com.welsatec.bytefun.ui.user.pay

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.databinding.ActivityOrderBinding
import com.welsatec.bytefun.http.GoodsOrderResult
import com.welsatec.bytefun.http.PayRepo
import com.welsatec.bytefun.ui.main.WebActivity
import com.welsatec.bytefun.utils.Utils
import com.welsatec.bytefun.widget.EmptyView

class OrderActivity : BaseActivity() {

    override val binding: ActivityOrderBinding by lazy {
        ActivityOrderBinding.inflate(LayoutInflater.from(this))
    }

    private var orderAdapter: OrderAdapter? = null
    private var emptyView: EmptyView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.ivBack.setOnClickListener {
            finish()
        }

        emptyView = EmptyView(this)
        // The text means "no purchase records yet" and appears for empty results, error codes and
        // failed requests alike.
        emptyView?.setErrorText("暂无购买记录")

        binding.orderRv.layoutManager = LinearLayoutManager(this)
        orderAdapter = OrderAdapter(R.layout.item_order_list)
        // Only these ids dispatch to the child click listener below, so a new clickable view in
        // the row layout must be added here too.
        orderAdapter?.addChildClickViewIds(R.id.tv_copy, R.id.tv_exchange_link)
        binding.orderRv.adapter = orderAdapter
        orderAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as GoodsOrderResult
            when (view.id) {
                R.id.tv_copy -> {
                    Mob.click(view.context, "order_list_copy")
                    // Rows without a redeemCode ignore the copy tap, so no toast appears.
                    data.redeemCode?.let {
                        Utils.copyContentToClipboard(it, view.context)
                        toast("复制成功")
                    }
                }

                R.id.tv_exchange_link -> {
                    Mob.click(view.context, "order_list_link")
                    data.redeemTutorial?.let {
                        startActivity(Intent(view.context, WebActivity::class.java).putExtra("url", it))
                    }

                }
            }
        }

        getGoodsOrders()
    }

    private fun getGoodsOrders() {
        // This runs once from onCreate, after emptyView has been created, so the emptyView null
        // checks below pass.
        val disposable = PayRepo.getOrders(
            2, 4, FzPref.reportInfoUnionId
        ).subscribe({ orderBean ->
            if (orderBean.code == 0) {
                val data = orderBean.data
                // A non-empty list replaces the rows; an empty one shows emptyView.
                if (!data.isNullOrEmpty() && orderAdapter != null) {
                    orderAdapter?.setList(data)
                } else if (emptyView != null) {
                    // 清空列表并显示 emptyView
                    orderAdapter?.setList(null)
                    orderAdapter?.setEmptyView(emptyView!!)
                }
            } else {
                // Any code other than 0 counts as failure. For example, code 1 with data gives the
                // same empty view as a request error.
                if (emptyView != null) {
                    // 清空列表并显示 emptyView
                    orderAdapter?.setList(null)
                    orderAdapter?.setEmptyView(emptyView!!)
                }

            }
        }) {
            Log.d(TAG, "获取订单列表失败: ")
            if (emptyView != null) {
                // 清空列表并显示 emptyView
                orderAdapter?.setList(null)
                orderAdapter?.setEmptyView(emptyView!!)
            }
        }
        // The subscription is handed to addRequest from BaseActivity.
        addRequest(disposable)
    }

    private class OrderAdapter(layoutResId: Int) :
        BaseQuickAdapter<GoodsOrderResult, BaseViewHolder>(layoutResId) {

        override fun convert(holder: BaseViewHolder, item: GoodsOrderResult) {
            // Each row is formatted from one order: labels for order number and purchase time, a ￥
            // prefix before realPayAmount, and a "redeem before" line built from redeemEndTime.
            holder.getView<TextView>(R.id.tv_order_num).text = "订单编号:${item.orderId}"
            holder.getView<TextView>(R.id.tv_order_pay_date).text = "购买时间:${item.payTime}"
            holder.getView<TextView>(R.id.tv_order_name).text = item.orderName
            holder.getView<TextView>(R.id.tv_order_price).text = "￥${item.realPayAmount}"
            holder.getView<TextView>(R.id.tv_order_exchange_num).text = item.redeemCode
            holder.getView<TextView>(R.id.tv_order_exchange_timeout).text = "有效期：请在${item.redeemEndTime}前兑换"
        }
    }

}
