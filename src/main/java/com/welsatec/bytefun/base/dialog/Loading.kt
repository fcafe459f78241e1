/*
 * Shows a loading view from LoadingBinding in a dialog that has a transparent window background
 * and half-strength dimming. When the user cancels the dialog, it calls an optional callback.
 */
package com.welsatec.bytefun.base.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welsatec.bytefun.databinding.LoadingBinding

class Loading : AbsDialog() {

  /**
   * Assigned in onCreateView; reading it before then throws, because it is lateinit.
   */
  lateinit var binding: LoadingBinding

  var onCancel: (() -> Unit)? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = LoadingBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    dialog?.window?.run {

      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      setDimAmount(0.5f)
    }
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    // Runs after the base cancel handling and does nothing when no callback has been assigned.
    onCancel?.invoke()
  }




}
