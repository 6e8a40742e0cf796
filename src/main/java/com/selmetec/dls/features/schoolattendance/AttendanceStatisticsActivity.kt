/*
 * Shows a list of attendance statistics, one row per subject. onCreate wires a repository and the
 * app's executor into SchoolAttendanceViewModel, observes its live data and then asks it to load.
 * Each state the observer receives hides the progress bar. A success fills the adapter, and an
 * error shows a toast. The progress bar is shown when the load starts.
 */
package com.selmetec.dls.features.schoolattendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.ActivityAttendanceStatisticsBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.BaseActivity

class AttendanceStatisticsActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AttendanceStatisticsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access and kept for the activity's life, so setData always reaches the
     * adapter that the RecyclerView holds.
     */
    private val adapter: AttendanceStatisticsAdapter by lazy { AttendanceStatisticsAdapter() }

    private lateinit var schoolAttendanceViewModel: SchoolAttendanceViewModel
    private lateinit var binding: ActivityAttendanceStatisticsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAttendanceStatisticsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val app = applicationContext as DlsApp
        val apiManager = WebApiManager.get(this)
        val repository = SchoolAttendanceRepository.getInstance(apiManager)
        val executor = app.executor
        val factory = SchoolAttendanceViewModel.Factory(repository, executor)
        // ViewModelProvider reuses a ViewModel that is still held for this activity, for example
        // after rotation, so the factory is only used when none exists yet.
        schoolAttendanceViewModel = ViewModelProvider(this, factory).get(SchoolAttendanceViewModel::class.java)

        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // started and stop once it is destroyed.
        schoolAttendanceViewModel.getSchoolAttendanceLiveData().observe(this) { state ->
            binding.progressBar.visibility = View.GONE

            // Any state other than Success or Error leaves the rows unchanged but still hides the
            // progress bar.
            if (state is UiState.Success) {
                adapter.setData(state.data.attendanceStatistics)
            } else if (state is UiState.Error) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
            }
        }

        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter
        // Starts the load. The result reaches the screen only through the observer registered
        // above.
        schoolAttendanceViewModel.getSchoolAttendance()
        binding.recyclerView.adapter = adapter
        binding.progressBar.visibility = View.VISIBLE
    }
}
