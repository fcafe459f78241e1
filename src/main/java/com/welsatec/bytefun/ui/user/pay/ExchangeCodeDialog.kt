/*
 * Displays a redeem code bought for a goods item, with buttons to copy the code and to open its
 * course page in WebActivity. newInstance packs the goods name and an ExchangeCodeResult into the
 * fragment arguments. onViewCreated wires the click handlers, then reads those arguments back and
 * fills the texts. The handlers read exchangeCodeResult only when clicked, so registering them
 * before it is loaded works, and when no result was passed both buttons do nothing. The show,
 * close, copy and link actions each report a named event through Mob.click.
 */
package com.welsatec.bytefun.ui.user.pay

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.dialog.AbsDialog
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.PreventDoubleListener
import com.welsatec.bytefun.databinding.DialogExchangeCodeBinding
import com.welsatec.bytefun.http.ExchangeCodeResult
import com.welsatec.bytefun.ui.main.WebActivity
import com.welsatec.bytefun.utils.Utils

class ExchangeCodeDialog : AbsDialog() {

    private lateinit var binding: DialogExchangeCodeBinding

    private var exchangeCodeResult: ExchangeCodeResult? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogExchangeCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            val dm = Resources.getSystem().displayMetrics
            val wParam = window.attributes
            wParam.gravity = Gravity.CENTER
            wParam.width = ViewGroup.LayoutParams.MATCH_PARENT
            wParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = wParam

            window.setWindowAnimations(R.style.splash_dialog_style)

            // Full screen width in pixels with the wrapped height from the attributes above, over
            // a transparent background, the same window setup as DownloadDialog.
            window.setLayout(dm.widthPixels, window.attributes.height)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Mob.click(mContext, "exchange_dialog_show")
        binding.ivClose.setOnClickListener {
            // dismissAllowingStateLoss does not throw when the host's state has already been
            // saved.
            dismissAllowingStateLoss()
            Mob.click(mContext, "exchange_dialog_close")
        }
        binding.tvCopy.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(view?.context, "exchange_dialog_copy")
                exchangeCodeResult?.let {
                    Utils.copyContentToClipboard(it.code, view?.context)
                    // The toast reads "copied successfully" and appears only when there was a code
                    // to copy.
                    Toast.makeText(view?.context,"复制成功",Toast.LENGTH_SHORT).show()
                }

            }
        })
        binding.tvExchangeLink.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(view?.context, "exchange_dialog_link")
                exchangeCodeResult?.let {
                    startActivity(
                        Intent(mContext, WebActivity::class.java).putExtra("url",it.courseUrl)
                    )
                }
            }
        })
        val goodsName = arguments?.getString("goodsName")
        binding.tvGoodsName.text = goodsName.toString()
        exchangeCodeResult = arguments?.getParcelable("exchangeCodeResult")
        exchangeCodeResult?.let {
            binding.tvExchangeCode.text = it.code
            // The text reads "valid: please redeem before" followed by effectiveTo.
            binding.tvExchangeTimeout.text = "有效期：请在${it.effectiveTo}前兑换"
        }
    }

    companion object {
        /**
         * The values travel in the Bundle so they survive fragment recreation. The keys must match
         * the ones read in onViewCreated.
         */
        fun newInstance(goodsName: String,exchangeCodeResult: ExchangeCodeResult): ExchangeCodeDialog {
            val args = Bundle()
            val fragment = ExchangeCodeDialog()
            args.putString("goodsName", goodsName)
            args.putParcelable("exchangeCodeResult", exchangeCodeResult)
            fragment.arguments = args
            return fragment
        }
    }


}
