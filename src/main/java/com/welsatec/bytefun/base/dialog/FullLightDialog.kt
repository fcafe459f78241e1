/*
 * Makes the dialog window span the full width, with a transparent background, a translucent status
 * bar and no dimming behind it. These settings are applied once the hosting activity has been
 * created.
 */
package com.welsatec.bytefun.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager

/**
 * 全屏，亮色背景
 */
abstract class FullLightDialog() : AbsDialog() {

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    dialog?.window?.run {
      attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      setDimAmount(0f)
    }
  }

}
