/*
 * Shows a centered, full-width payment chooser with a close control and two payment options. The
 * layout is inflated in onCreateView, the window is sized and styled in onActivityCreated, and
 * clicks are wired in onViewCreated. Each payment option calls the matching callback the host set,
 * onWechatPay or onAlipay, and then dismisses. The host must assign these callbacks before the
 * user taps, because an unset callback is skipped and the dialog just closes.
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

import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.dialog.AbsDialog
import com.welsatec.bytefun.config.PreventDoubleListener
import com.welsatec.bytefun.databinding.DialogPayBinding

class PayDialog : AbsDialog() {

    private lateinit var binding: DialogPayBinding

    private var isAgreeProtocol = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The attributes object is changed and then assigned back so the window applies it.
        // setLayout then forces the width to the full physical display width from system metrics,
        // while the height stays WRAP_CONTENT.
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
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvWechatPay.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                // The callback runs before dismissal, so the host's code runs while the dialog is
                // still attached.
                onWechatPay?.invoke()
                dismissAllowingStateLoss()
            }

        })
        binding.tvAlipay.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                onAlipay?.invoke()
                dismissAllowingStateLoss()
            }

        })
    }

    /**
     * These callbacks are plain fields, not arguments. A dialog that the system rebuilds after
     * recreation has them set to null, so a tap there only dismisses.
     */
    var onWechatPay: (() -> Unit)? = null
    var onAlipay: (() -> Unit)? = null

    companion object {
        fun newInstance(): PayDialog {
            val args = Bundle()
            val fragment = PayDialog()
            fragment.arguments = args
            return fragment
        }
    }

}
