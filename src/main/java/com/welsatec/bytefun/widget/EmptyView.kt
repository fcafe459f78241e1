package com.welsatec.bytefun.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.welsatec.bytefun.R

/**
 * What a list shows when it has nothing: one centred line of text, "暂无数据" unless the screen
 * sets its own through [setErrorText].
 */
class EmptyView(context: Context) : LinearLayout(context) {

    private val textView = TextView(context).apply {
        setText(R.string.empty_data)
        setTextColor(Color.parseColor("#888888"))
        textSize = 15f
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = (32 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setErrorText(text: String) {
        textView.text = text
    }
}
