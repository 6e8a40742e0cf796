/*
 * Shows a list of absences. onCreate builds the view model by hand, giving its factory the
 * attendance repository and the executor held by the application object. It then observes the UI
 * state, attaches the adapter and starts the load last.
 */
package com.selmetec.dls.features.schoolattendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration

import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.ActivityAbsencesBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.BaseActivity

class AbsenceActivity : BaseActivity() {

    private lateinit var binding: ActivityAbsencesBinding
    private lateinit var schoolAttendanceViewModel: SchoolAttendanceViewModel
    private val adapter by lazy { AbsenceAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAbsencesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The spinner stays up until the first state of any kind arrives.
        binding.progressBar.visibility = View.VISIBLE

        val app = applicationContext as DlsApp
        val webApiManager = WebApiManager.get(this)
        val repository = SchoolAttendanceRepository.getInstance(webApiManager)
        val executor = app.executor
        val viewModelFactory = SchoolAttendanceViewModel.Factory(repository, executor)
        schoolAttendanceViewModel = ViewModelProvider(this, viewModelFactory).get<SchoolAttendanceViewModel>(SchoolAttendanceViewModel::class.java)

        schoolAttendanceViewModel.schoolAttendanceLiveData.observe(this, Observer { uiState ->
            binding.progressBar.visibility = View.GONE
            // Only a success fills the list. Any other state just hides the spinner and leaves the
            // list empty, with no message.
            when (uiState) {
                is UiState.Success -> adapter.setData(uiState.data.absences)
                else -> {

                }
            }
        })

        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter

        // Started after the observer and adapter are in place, so the results have somewhere to
        // go.
        schoolAttendanceViewModel.getSchoolAttendance()
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AbsenceActivity::class.java))
        }
    }
}
