/*
 * Displays the page whose address arrives in the "url" intent extra, which PermissionNotice sets
 * for its agreement links. The page loads in a WebView with JavaScript enabled, and a back button
 * triggers onBackPressed.
 */
package com.welsatec.bytefun.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.databinding.WebActivityBinding

class WebActivity : BaseActivity() {

    override val binding: WebActivityBinding by lazy {
        WebActivityBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("url")
        // When the extra is null or empty, a toast is shown and setup stops, so neither the back
        // listener nor the page load is set up.
        if (url.isNullOrEmpty()) {
            toast("url 地址有误")
            return
        }

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.run {

            webView.run {
                settings.run {
                    javaScriptEnabled = true
                }

                // Setting a WebViewClient, even an empty one, keeps link navigation inside this
                // WebView instead of handing it to another app.
                webViewClient = object : WebViewClient() {
                }

                webChromeClient = object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                    }
                }

                loadUrl(url)
            }
        }

    }


}
