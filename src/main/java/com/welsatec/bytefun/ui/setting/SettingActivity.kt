/*
 * Shows the settings screen: the app icon with rounded corners, the app name with a version, and
 * buttons that open the user and privacy notices in WebActivity or open the feedback screen. The
 * back button only finishes this activity.
 */
package com.welsatec.bytefun.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.config.Urls
import com.welsatec.bytefun.config.density
import com.welsatec.bytefun.databinding.SettingActivityBinding
import com.welsatec.bytefun.ui.main.WebActivity

class SettingActivity : BaseActivity() {
   override val binding: SettingActivityBinding by lazy{
       SettingActivityBinding.inflate(LayoutInflater.from(this))
   }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.btnBack.setOnClickListener {
            finish()
        }
        // The corner radius is 8 density-independent units scaled by density and truncated by
        // toInt. For example, 8 × 2.75 = 22.0 gives 22 px.
        Glide.with(this)
            .load(R.mipmap.ic_launcher)
            .transform(RoundedCorners((8 * density).toInt()))
            .into(binding.ivLogo)
        // The version is a literal appended to the app name resource, so it does not follow the
        // installed package's version.
        binding.tvNameAndVersion.text = "${resources.getString(R.string.app_name)} 1.3.2"

        // Both notice buttons pass their address under the "url" extra key, and only the Urls
        // constant differs between them.
        binding.btnUser.setOnClickListener {
            startActivity(Intent(this,WebActivity::class.java).putExtra("url", Urls.USER_NOTICE))
        }
        binding.btnPrivacy.setOnClickListener {
            startActivity(Intent(this,WebActivity::class.java).putExtra("url", Urls.PRIVACY_NOTICE))
        }
        binding.btnFeedBack.setOnClickListener {
            startActivity(Intent(this,FeedBackActivity::class.java))
        }
    }
}
