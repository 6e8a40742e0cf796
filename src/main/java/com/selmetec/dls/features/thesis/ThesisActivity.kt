/*
 * Shows the user's defended thesis title above a tabbed pager. onCreate inflates the binding,
 * links the pager adapter to the tab layout, then observes the thesis LiveData from
 * ThesisViewModel. Each emitted value goes to onThesisChanged, which writes the title or a fixed
 * fallback message. The binding must be assigned before observing, because the callback reads it.
 */
package com.selmetec.dls.features.thesis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.databinding.ActivityThesisBinding
import com.selmetec.dls.ui.BaseActivity

class ThesisActivity : BaseActivity() {

    private lateinit var binding: ActivityThesisBinding

    /**
     * ViewModelProvider scopes the model to this activity, so it survives configuration changes
     * and keeps the already requested thesis LiveData.
     */
    private val thesisViewModel: ThesisViewModel by lazy {
        ViewModelProvider(this).get(ThesisViewModel::class.java) as ThesisViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityThesisBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewPager.adapter = ThesisPagerAdapter(supportFragmentManager)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        thesisViewModel.thesis.observe(this) { onThesisChanged(this, it) }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ThesisActivity::class.java))
        }

        // The response is null when loading the thesis failed
        @JvmStatic
        fun onThesisChanged(activity: ThesisActivity, response: ThesisResponse?) {
            // The companion can read the private binding, but only after onCreate has assigned it.
            val textView = activity.binding.thesisTitleTextView

            // The fallback text is shown for a null response, a null thesis or a null title.
            val text = response?.thesis?.defendedExamTitle ?: "Nemate odbranjen završni rad."
            textView.text = text
        }
    }
}
