/*
 * Shows a calendar web page full screen. start launches the activity, and onCreate hides the
 * action bar and sets up the WebView for JavaScript and zoomable, fit-to-width pages. It also
 * shows the progress bar from page start until page finish. onBackPressed walks the WebView's
 * history before leaving the activity.
 */
package com.selmetec.dls.features.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.selmetec.dls.databinding.ActivityWebCalendarBinding
import com.selmetec.dls.ui.BaseActivity

class WebCalendarActivity : BaseActivity() {

    /**
     * Assigned in onCreate; onBackPressed and the page callbacks read it, and reading it before
     * assignment throws.
     */
    lateinit var binding: ActivityWebCalendarBinding

    override fun onBackPressed() {
        // Back first steps through pages visited inside the WebView; only when there is no history
        // does the activity finish as usual.
        if (binding.calendarWebView.canGoBack()) {
            binding.calendarWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        binding.calendarWebView.settings.javaScriptEnabled = true
        // Together with the next line, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        binding.calendarWebView.settings.useWideViewPort = true
        binding.calendarWebView.settings.loadWithOverviewMode = true
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        binding.calendarWebView.settings.builtInZoomControls = true
        binding.calendarWebView.settings.displayZoomControls = false
        binding.calendarWebView.canGoBack()
        // The progress bar appears when each page load starts and is hidden when that load
        // finishes.
        binding.calendarWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }

        //TODO: fill url please
        binding.calendarWebView.loadUrl("")
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    WebCalendarActivity::class.java
                )
            )
        }
    }

}
