package com.selmetec.dls.features.thesis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.u
import androidx.lifecycle.Observer
import com.selmetec.dls.databinding.ActivityThesisBinding
import com.selmetec.dls.ui.BaseActivity

class ThesisActivity : BaseActivity() {

    private lateinit var binding: ActivityThesisBinding

    private val thesisViewModel: ThesisViewModel by lazy {
        // Resolved on first access only, after onCreate has run.
        u(this).p(ThesisViewModel::class.java) as ThesisViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityThesisBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter is set first because setupWithViewPager builds the tabs from the adapter's
        // pages.
        binding.viewPager.adapter = ThesisPagerAdapter(supportFragmentManager)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Reading thesis starts the request only once per ViewModel. The observer follows this
        // activity's lifecycle and is dropped when it is destroyed.
        thesisViewModel.thesis.observe(this, onThesisChanged(this))
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ThesisActivity::class.java))
        }

        // The response is null when loading the thesis failed
        private fun onThesisChanged(activity: ThesisActivity) = Observer<ThesisResponse?> { response ->
            val textView = activity.binding.thesisTitleTextView

            // Shown when loading failed (null response) or no defended title came back.
            val text = response?.thesis?.defendedExamTitle ?: "Nemate odbranjen završni rad."
            textView.text = text
        }
    }
}
