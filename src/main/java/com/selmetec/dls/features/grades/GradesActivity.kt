/*
 * Shows each subject's marks in an expandable list. It attaches the adapter, observes the view
 * model's LiveData, shows the spinner and then asks for the grades. Each usable result hides the
 * spinner and hands the subject list to the adapter.
 */
package com.selmetec.dls.features.grades

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityGradesBinding
import com.selmetec.dls.ui.BaseActivity

class GradesActivity : BaseActivity() {

    private lateinit var binding: ActivityGradesBinding
    /**
     * Created on first use through ViewModelProvider, so it is scoped to this activity and
     * survives configuration changes.
     */
    private val gradesViewModel: GradesViewModel by lazy {
        ViewModelProvider(this).get(GradesViewModel::class.java)
    }
    private val adapter: GradesAdapter by lazy { GradesAdapter() }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, GradesActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGradesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.expendableListView.setAdapter(adapter)
        val gradesLiveData = gradesViewModel.gradesLiveData
        // With this activity as owner, updates arrive only while it is started. A null wrapper or
        // null collection shows the error toast and leaves the list unchanged.
        gradesLiveData.observe(this) {
            if (it == null || it.gradesInfoCollection == null) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                return@observe
            }
            binding.progressBar.visibility = View.GONE
            adapter.setData(it.gradesInfoCollection.grades)
        }
        // The spinner stays visible until the first result with a non-null collection arrives.
        binding.progressBar.visibility = View.VISIBLE
        gradesViewModel.getGrades()
    }
}
