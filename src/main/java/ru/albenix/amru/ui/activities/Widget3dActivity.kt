/*
 * Full-screen WebView that shows a 3D widget page for an advert. The URL is the widget3dEndpoint
 * setting followed by "advert/", the "id" extra, "/3d/" and the "contentType" extra, so id 42
 * gives endpoint + "advert/42/3d/" + contentType. Page start and finish switch the binding's
 * loading flag, and the activity closes when a visited URL contains "#dismiss" or either close
 * view is tapped.
 */
package ru.albenix.amru.ui.activities

import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient

import ru.albenix.amru.R
import ru.albenix.amru.databinding.ActivityWidget3dBinding
import ru.albenix.amru.net.clear.Registry

class Widget3dActivity : BaseActivity() {

    private lateinit var binding: ActivityWidget3dBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires the window feature to be requested before content is set, which happens
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_widget_3d)

        // JavaScript is turned on because the widget is a scripted web page.
        binding.wvContent.settings.javaScriptEnabled = true
        binding.wvContent.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                binding.loading = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                binding.loading = false
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // The widget page signals closing by navigating to a "#dismiss" anchor
                if (url.contains("#dismiss")) {
                    finish()
                }
            }
        }

        binding.wvContent.loadUrl("${Registry.registry().appSettings.widget3dEndpoint}advert/${intent.getStringExtra("id")}/3d/${intent.getStringExtra("contentType")}")

        binding.ivClose.setOnClickListener { finish() }
        binding.ivCloseFake.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // Detaches the client, so late page callbacks no longer change the binding or call finish
        // while the activity is being destroyed.
        binding.wvContent.webViewClient = null
        super.onDestroy()
    }

}
