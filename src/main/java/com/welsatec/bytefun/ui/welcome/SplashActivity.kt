package com.welsatec.bytefun.ui.welcome

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.config.AppEnterConfig
import com.welsatec.bytefun.databinding.SplashActivityBinding
import com.welsatec.bytefun.ui.main.HomeActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.delay

class SplashActivity : BaseActivity() {
    override val binding: SplashActivityBinding by lazy {
        SplashActivityBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MobclickAgent.onEvent(this, "test")

        val isAgreePrivacy = AppEnterConfig.isAgreePrivacy
        // The coroutine is cancelled when the activity is destroyed, so leaving during the 2000 ms
        // delay skips navigation entirely. A user who has not agreed yet sees the welcome guide.
        lifecycleScope.launchWhenCreated {
            delay(2000)

            if (isAgreePrivacy) navigateHome() else navigateWelcome()
        }
    }

    private fun navigateWelcome() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }

    private fun navigateHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from home does not return
        // here.
        finish()
    }
}
