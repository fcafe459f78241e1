/*
 * Click listener that passes a click on to onPreventDoubleClick only when more than one second has
 * passed since the last click it let through.
 */
package com.welsatec.bytefun.config

import android.view.View
import java.util.Calendar

/**
 * 防止多次点击
 */
abstract class PreventDoubleListener : View.OnClickListener {
    private val TAG = "PreventDoubleListener"
    private val INTERVAL_TIME = 1000//1秒
    var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTimeMillis = Calendar.getInstance().timeInMillis
        // Strictly greater: a click 1000 ms later is dropped, dropped clicks leave the timer
        // unchanged, and the initial 0 lets the first click through.
        if (currentTimeMillis - lastClickTime > INTERVAL_TIME) {
            lastClickTime = currentTimeMillis
            onPreventDoubleClick(v)
        }
    }

    abstract fun onPreventDoubleClick(view: View?)
}
