/*
 * Shows a centered VIP prompt that logs analytics events, shows a price fetched from the server
 * and hands the open action back to the host. The layout is inflated without a title bar, and the
 * window is made as wide as the display with a wrapped height. Listeners and the price query are
 * set up once the view exists. Each user path logs its own Mob.click event: showing, closing and
 * tapping the open button. The last of these also calls openVip and dismisses.
 */
package com.welsatec.bytefun.ui.user.pay

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.dialog.AbsDialog
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.PreventDoubleListener
import com.welsatec.bytefun.databinding.DialogVipTipBinding
import com.welsatec.bytefun.http.PayRepo

class VipTipDialog : AbsDialog() {

    private lateinit var binding: DialogVipTipBinding
    private val TAG = "VipTipDialog"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogVipTipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val dm = Resources.getSystem().displayMetrics
            val dialogParams = attributes.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            attributes = dialogParams
            setWindowAnimations(R.style.splash_dialog_style)
            setLayout(dm.widthPixels, attributes.height)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This event is logged every time the view is created, so a recreated dialog counts as
        // another show.
        Mob.click(mContext, "open_vip_dialog_show")
        binding.ivClose.setOnClickListener {
            Mob.click(mContext, "open_vip_dialog_close")
            dismissAllowingStateLoss()
        }
        // Taps go through PreventDoubleListener. The event is logged first, then openVip runs if
        // it is set, and then the dialog closes.
        binding.llOpenVip.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(mContext, "open_vip_dialog_click")
                openVip?.invoke()
                dismissAllowingStateLoss()
            }

        })


        // This is the same product query that VipOpenDialog uses. A response with code 0 and data
        // puts the first product's price after a yuan sign in tvVipPrice. Failures are swallowed,
        // which leaves the layout's default price in place.
        val subscribe = PayRepo.getProducts("1", FzPref.reportInfoUnionId).subscribe({
            if (it.code == 0) {
                it.data?.let { products ->
                    binding.tvVipPrice.text = "¥${products[0].price}"
                }
            }
        }, {

        })
        addRequest(subscribe)
    }

    var openVip: (() -> Unit)? = null

    companion object {
        fun newInstance(): VipTipDialog {
            val args = Bundle()
            val fragment = VipTipDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
