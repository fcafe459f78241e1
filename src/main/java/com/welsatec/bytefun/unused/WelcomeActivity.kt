/*
 * Hosts the welcome pager: binding is lazy, so it is inflated once on first access, and onCreate
 * gives the pager a WelcomePageAdapter built on the activity's fragment manager. enterHome,
 * reached from each page's skip button, starts HomeActivity and finishes this one, so Back does
 * not return here.
 */
package com.welsatec.bytefun.unused

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.databinding.WelcomeActivityBinding
import com.welsatec.bytefun.ui.main.HomeActivity

class WelcomeActivity : BaseActivity() {
    override val binding: WelcomeActivityBinding by lazy {
        WelcomeActivityBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.pager.adapter = WelcomePageAdapter(supportFragmentManager)
    }

    fun enterHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

}
