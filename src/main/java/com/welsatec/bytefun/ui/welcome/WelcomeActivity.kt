/*
 * Hosts the three-page welcome guide in a pager fed by WelcomePageAdapter and offers enterHome,
 * which the pages' skip buttons call.
 */
package com.welsatec.bytefun.ui.welcome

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
        // Calling finish removes the guide from the back stack, so pressing Back on the home
        // screen does not return here.
        finish()
    }
}
