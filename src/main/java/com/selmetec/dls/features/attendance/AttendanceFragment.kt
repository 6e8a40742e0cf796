/*
 * Shows attendance as a list. onViewCreated sets up the RecyclerView and adapter, builds an
 * AttendanceViewModel from the shared repository and the app executor, observes its LiveData, and
 * then requests the data. Each emitted UiState hides the progress bar and is flattened into one
 * list for the adapter. That list holds a courses label followed by the courses, then a totals
 * label followed by the totals object, and each section appears only when its data is present.
 */
package com.selmetec.dls.features.attendance

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentAttendanceBinding
import com.selmetec.dls.features.WebApiManager

class AttendanceFragment : Fragment() {
    private var _binding: FragmentAttendanceBinding? = null
    private lateinit var attendanceViewModel: AttendanceViewModel
    private lateinit var adapter: AttendanceAdapter

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = AttendanceFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAttendanceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding drops the view hierarchy, because the fragment instance can
        // outlive its view.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                RecyclerView.VERTICAL
            )
        )
        adapter = AttendanceAdapter()
        binding.recyclerView.adapter = adapter
        binding.progressBar.visibility = View.VISIBLE

        // The cast assumes the application class is DlsApp; any other application class throws
        // here.
        val app = view.context.applicationContext as DlsApp
        val webApiManager = WebApiManager.get(app)
        val repository = AttendanceRepository.getInstance(webApiManager)
        val executor = app.executor

        // The factory supplies the repository and executor, and ViewModelProvider returns the same
        // view model for this fragment across configuration changes.
        attendanceViewModel = ViewModelProvider(
            this,
            AttendanceViewModel.Factory(repository, executor)
        )
            .get(AttendanceViewModel::class.java) as AttendanceViewModel

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, when
        // binding would throw.
        attendanceViewModel.attendanceLiveData.observe(
            viewLifecycleOwner,
            { uiState ->
                binding.progressBar.visibility = View.GONE
                val data = ArrayList<Any>()

                when (uiState) {
                    is UiState.Success -> {
                        // The ?. operator with isNullOrEmpty skips the section when the wrapper is
                        // null, the list is null, or the list is empty.
                        if (!uiState.data.coursesWrapper?.courses.isNullOrEmpty()) {
                            data.add(R.string.attendance_item_courses_label)
                            data.addAll(uiState.data.coursesWrapper.courses)
                        }
                        // With two courses and a total, data becomes [courses label, course1,
                        // course2, total label, total], five rows in all.
                        if (uiState.data.totalsWrapper?.attendanceTotal != null) {
                            data.add(R.string.attendance_item_total_label)
                            data.add(uiState.data.totalsWrapper.attendanceTotal!!)
                        }
                    }

                    is UiState.Empty -> {
                        binding.emptyTextViewAttendance.visibility = View.VISIBLE
                    }

                    else -> {}
                }

                // This runs for every state, so Empty and any other non-Success state hand the
                // adapter an empty list.
                adapter.setData(data)
            }
        )

        attendanceViewModel.getAttendance()
    }
}
