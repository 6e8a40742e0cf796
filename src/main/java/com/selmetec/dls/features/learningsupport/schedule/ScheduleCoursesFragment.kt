package com.selmetec.dls.features.learningsupport.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentScheduleCoursesBinding
import com.selmetec.dls.features.WebApiManager

/**
 * Fragment class for fragment_schedule_courses. It displays the list of schedule courses appropriate to parameter.
 */
class ScheduleCoursesFragment : Fragment() {

    private lateinit var scheduleCoursesViewModel: ScheduleCoursesViewModel
    private var parameter = 1

    private var _binding: FragmentScheduleCoursesBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: ScheduleCoursesAdapter

    /**
     * Original method is overridden.
     * It extracts extra_parameter key from argument bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was built without newInstance. A bundle without
        // the key falls back to 1.
        parameter = requireArguments().getInt(PARAMETER_EXTRA, 1)
        // Created here rather than with the view, so the list survives view recreation while the
        // fragment lives.
        adapter = ScheduleCoursesAdapter(arrayListOf())
    }

    /**
     * Original method is overridden.
     * @return fragment's view contain all elements which are in fragment_schedule_courses fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentScheduleCoursesBinding.inflate(inflater, container, false)
        return binding.root;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Original method is overridden.
     * It sets up the list, observes the loaded data and calls a method for reading data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter

        val dlsApp = view.context.applicationContext as DlsApp
        val factory = ScheduleCoursesViewModel.Factory(
                ScheduleCoursesRepository.getInstance(WebApiManager.get(dlsApp)), dlsApp.executor)
        // Scoped to this fragment, so the same view model comes back after view recreation. The
        // factory is used only when none exists yet.
        scheduleCoursesViewModel = ViewModelProvider(this, factory).get(ScheduleCoursesViewModel::class.java)

        val apiObservable = scheduleCoursesViewModel.scheduleCoursesLiveData
        // Tied to the view lifecycle, so updates stop after onDestroyView and binding is never
        // read while null.
        apiObservable.observe(viewLifecycleOwner, { dataState ->
            binding.progressBar.visibility = View.GONE
            when (dataState) {
                is UiState.Success -> {
                    adapter.setData(dataState.data)
                    if (dataState.data.isEmpty())
                        binding.emptyTextViewSchedule.visibility = View.VISIBLE
                    else
                        binding.emptyTextViewSchedule.visibility = View.GONE
                }
                else -> {}
            }
        })
        // Requested again on every onViewCreated.
        scheduleCoursesViewModel.getScheduleCourses(parameter)
    }

    /**
     * Provided to set arguments to the fragment.
     * @return a new fragment with the given parameter in its arguments.
     */
    companion object {
        private const val PARAMETER_EXTRA = "extra_parameter"

        fun newInstance(parameter: Int): ScheduleCoursesFragment {
            val args = Bundle()
            args.putInt(PARAMETER_EXTRA, parameter)
            val fragment = ScheduleCoursesFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
