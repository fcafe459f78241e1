/*
 * Collects feedback on a screen that checks that its two text fields are filled in, shows a toast
 * and closes. The code shown sends the entered text nowhere.
 */
package com.welsatec.bytefun.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.databinding.FeedBackActivityBinding

class FeedBackActivity : BaseActivity() {
    override val binding: FeedBackActivityBinding by lazy {
        FeedBackActivityBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.btnOk.setOnClickListener {
            cheat()
        }
    }

    /**
     * Checks et1, then et2, and stops at the first empty one with its own prompt. Only isEmpty is
     * tested, so input made only of spaces counts as filled.
     */
    private fun cheat() {
        if (binding.et1.text.toString().isEmpty()) {
            toast("请输入您要反馈的内容")
            return
        }
        if (binding.et2.text.toString().isEmpty()) {
            toast("请填写您的联系方式")
            return
        }
        toast("提交成功")
        finish()
    }
}
