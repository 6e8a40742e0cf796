/*
 * Shows the violence-prevention page as HTML with tappable links. onCreate inflates the layout,
 * subscribes to the view model's LiveData, then shows the spinner and asks for the page. The
 * observer hides the spinner and either renders the content or, when null arrives, shows an error
 * toast.
 */
package com.selmetec.dls.features.violenceprevention

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityViolencePreventionBinding
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.views.HtmlTextView

class ViolencePreventionActivity : BaseActivity() {

    private lateinit var binding: ActivityViolencePreventionBinding
    /**
     * Scoped to this activity by ViewModelProvider, so the same instance and its loaded page
     * survive configuration changes; created on first use in onCreate.
     */
    private val violencePreventionViewModel : ViolencePreventionViewModel by lazy {
        ViewModelProvider(this).get(ViolencePreventionViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, ViolencePreventionActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityViolencePreventionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without this, links inside the rendered HTML would not respond to taps.
        binding.htmlTextView.movementMethod = LinkMovementMethod.getInstance()

        violencePreventionViewModel.violencePreventionLiveData.observe(this, Observer { violencePrevention ->
            binding.progressBar.visibility = View.GONE
            // Null is what the view model posts when the request fails.
            if(violencePrevention == null) {
                Toast.makeText(this@ViolencePreventionActivity, R.string.error, Toast.LENGTH_SHORT).show()
            } else {
                binding.htmlTextView.setHtml(violencePrevention.content)
            }
        })

        // If a page is already held, the view model skips the request, and the observer,
        // delivering once the activity starts, hides the spinner again.
        binding.progressBar.visibility = View.VISIBLE
        violencePreventionViewModel.getViolencePrevention()
    }
}
