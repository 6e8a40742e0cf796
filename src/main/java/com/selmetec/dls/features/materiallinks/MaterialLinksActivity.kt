/*
 * Shows material links as HTML in a WebView. A progress bar stays visible until the ViewModel's
 * materialLinks LiveData emits.
 */
package com.selmetec.dls.features.materiallinks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import com.selmetec.dls.databinding.ActivityMaterialLinksBinding
import com.selmetec.dls.ui.BaseActivity

class MaterialLinksActivity : BaseActivity() {
    private lateinit var binding: ActivityMaterialLinksBinding
    lateinit var viewModel: MaterialLinksViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMaterialLinksBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Uses an activity-scoped ViewModel from the default factory, so it survives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(MaterialLinksViewModel::class.java)

        binding.progressBar.visibility = View.VISIBLE
        viewModel.materialLinks.observe(this) { htmlText -> showMaterialLinks(this, htmlText) }
    }

    companion object {
        @JvmStatic
        fun showMaterialLinks(activity: MaterialLinksActivity, htmlText: String?) {
            activity.binding.progressBar.visibility = View.GONE
            // A null text only hides the progress bar; otherwise the string is loaded as UTF-8
            // HTML.
            htmlText?.let { activity.binding.webView.loadData(it, "text/html; charset=utf-8", "utf-8") }
        }

        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras.
            val intent = Intent(context, MaterialLinksActivity::class.java)
            context.startActivity(intent)
        }
    }
}
