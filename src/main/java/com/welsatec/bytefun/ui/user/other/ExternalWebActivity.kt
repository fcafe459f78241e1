/*
 * Shows a web page whose address comes from the launching intent's "url" extra, inside the
 * activity's WebView with JavaScript turned on. A missing or empty extra stops setup after a
 * message is passed to toast. Otherwise the back button is wired up and the page is loaded.
 */
package com.welsatec.bytefun.ui.user.other

import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.databinding.WebActivityBinding

class ExternalWebActivity : BaseActivity() {
    private val lazyBinding: WebActivityBinding by lazy {
        WebActivityBinding.inflate(LayoutInflater.from(this))
    }

    override val binding: WebActivityBinding get() = lazyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            toast("url 地址有误")
            return
        }

        binding.btnBack.setOnClickListener { onBackPressed() }

        binding.webView.settings.run {
            javaScriptEnabled = true
        }

        // Setting a WebViewClient keeps links clicked in the page loading inside this WebView
        // instead of handing them to another app.
        binding.webView.webViewClient = object : WebViewClient() {
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }
        }

        binding.webView.loadUrl(url)
    }
}
