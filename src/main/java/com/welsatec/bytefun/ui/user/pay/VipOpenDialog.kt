/*
 * Shows a full-screen membership offer whose submit button runs the host's onSubmit callback and
 * then closes the dialog. onCreateView drops the title bar and inflates the layout.
 * onActivityCreated stretches the window to the full display width and a MATCH_PARENT height.
 * onViewCreated wires both buttons and starts a product query. The first product's price from that
 * query replaces the submit button's text, and the subscription is passed to addRequest on the
 * base dialog.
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
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.onSingleClick
import com.welsatec.bytefun.databinding.VipOpenDialogBinding
import com.welsatec.bytefun.http.PayRepo

class VipOpenDialog : AbsDialog() {
    private lateinit var binding: VipOpenDialogBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val dm = Resources.getSystem().displayMetrics
            val dialogParams = attributes.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            attributes = dialogParams
            setWindowAnimations(R.style.splash_dialog_style)
            setLayout(dm.widthPixels, attributes.height)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The title feature has to be requested before the dialog's content is set, and that
        // happens after onCreateView returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = VipOpenDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.onSingleClick {
            dismissAllowingStateLoss()
        }
        binding.btnSubmit.onSingleClick {
            // The caller's action runs first, and the dialog closes whether or not onSubmit is
            // set.
            onSubmit?.invoke()
            dismissAllowingStateLoss()
        }
        // The query asks for products with the argument "1" and the stored union id. Only a
        // response with code 0 and non-null data changes the text. Any error is ignored, so the
        // layout's default button text stays.
        val subscribe = PayRepo.getProducts("1", FzPref.reportInfoUnionId).subscribe({
            if (it.code == 0) {
                it.data?.let { products ->
                    binding.btnSubmit.text = "¥${products[0].price}开通永久会员"
                }
            }
        }, {

        })
        addRequest(subscribe)
    }

    var onSubmit: (()->Unit)? = null

    companion object {
        fun newInstance(): VipOpenDialog {
            val args = Bundle()

            val fragment = VipOpenDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
