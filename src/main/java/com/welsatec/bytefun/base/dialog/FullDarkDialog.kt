/*
 * Makes subclass dialogs fill the screen. After the activity is created, the window is stretched
 * to match the parent in both directions, given a transparent background and translucent status
 * and navigation bars, and the content behind it is dimmed to 70 percent.
 */
package com.welsatec.bytefun.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager

abstract class FullDarkDialog : AbsDialog() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.run {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            setDimAmount(0.7f)
        }
    }
}
