/*
 * Passes a click to onPreventDoubleClick only if more than one second has passed since the last
 * accepted click.
 */
package com.welsatec.bytefun.base

import android.view.View
import java.util.Calendar

abstract class PreventDoubleListener : View.OnClickListener {

    private val TAG = "PreventDoubleListener"
    private val INTERVAL_TIME = 1000
    var lastClickTime: Long = 0
    abstract fun onPreventDoubleClick(view: View?)
    override fun onClick(v: View?) {
        val currentTime = Calendar.getInstance().timeInMillis
        // Only clicks more than INTERVAL_TIME ms apart are passed on
        if (currentTime - lastClickTime > INTERVAL_TIME) {
            // Only accepted clicks move the window. For example, with an accepted click at 0 ms, a
            // click at 1000 ms is dropped and one at 1001 ms passes.
            lastClickTime = currentTime
            onPreventDoubleClick(v)
        }
    }
}
