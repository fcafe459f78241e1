/*
 * Shows a full-width download progress dialog that the user cannot dismiss, with its percentage
 * text pushed in from outside through refreshProgress. onCreateView inflates the binding and
 * onActivityCreated then sizes and styles the window, so refreshProgress only works once the view
 * exists.
 */
package com.welsatec.bytefun.ui.user.other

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
import com.welsatec.bytefun.databinding.DialogDownloadBinding

class DownloadDialog : AbsDialog() {

    private lateinit var binding: DialogDownloadBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not close it, so whoever shows the dialog has to
        // dismiss it.
        isCancelable = false
        binding = DialogDownloadBinding.inflate(inflater, container, false)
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

            // Width becomes the raw screen width in pixels, e.g. 1080 on a 1080-pixel-wide
            // display, while height keeps the WRAP_CONTENT set just above.
            window.setLayout(dm.widthPixels, window.attributes.height)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun refreshProgress(progress: Int) {
        // No clamping is done: 42 shows as 42% and 150 would show as 150%. Calling this before
        // onCreateView throws, because binding is lateinit.
        val text = "$progress%"
        binding.tvProgress.text = text
    }

}
