/*
 * Shows the learning diary: a spinner of courses above a list of the selected course's duties.
 * onActivityCreated builds the view model from the repository and the app executor, observes its
 * live data and starts the load. A Success state fills the spinner and restores the saved
 * selection, and each spinner selection pushes that course's duties into the duty adapter.
 * EventBus links the fragment to the rows and the dialog. It registers at the end of onViewCreated
 * and unregisters in onDestroyView. In that window it opens the date-and-notes dialog on request
 * and refreshes a duty's row when its planned date changes.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentLearningDiaryBinding
import com.selmetec.dls.features.WebApiManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LearningDiaryFragment : Fragment() {

    private var _binding: FragmentLearningDiaryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * Read back in onCreate, updated on each spinner selection and written out in
     * onSaveInstanceState, so the chosen course survives recreation.
     */
    var selectedPosition = 0
    private lateinit var learningDiaryViewModel: LearningDiaryViewModel
    /**
     * Lazy, so requireContext runs only on first use, once the fragment is attached. Both adapters
     * belong to the fragment, not its view, so they keep their data when the view is rebuilt.
     */
    val spinnerAdapter by lazy { LearningDiarySpinnerAdapter(requireContext()) }
    val adapter by lazy { LearningDiaryDutyAdapter() }

    @Subscribe
    fun changePlannedDate(event: ChangePlannedDateEvent) {
        adapter.changePlannedDate(event.dutyId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast assumes the application object is a DlsApp. If the view is null, casting null
        // to a non-null type throws.
        val app: DlsApp = view?.context?.applicationContext as DlsApp
        val repository = LearningDiaryRepository.getInstance(WebApiManager.get(context))
        val viewModelFactory = LearningDiaryViewModel.Factory(repository, app.executor)

        learningDiaryViewModel = ViewModelProvider(this, viewModelFactory).get(LearningDiaryViewModel::class.java)
        learningDiaryViewModel.getLearningDiaryLiveData().observe(viewLifecycleOwner) { uiState ->
            binding.progressBar.visibility = View.GONE
            if (uiState is UiState.Success) {

                spinnerAdapter.setData(uiState.data)
                // The saved position may be out of range if fewer courses came back. For example,
                // with a saved 3 and 2 courses the selection is left as it is. setSelection fires
                // onItemSelected, which loads that course's duties.
                if (selectedPosition < spinnerAdapter.count) binding.spinner.setSelection(selectedPosition)

            }
        }

        // Called after observe is set up, so the observer receives the result.
        learningDiaryViewModel.getLearningDiary()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No bundle on first creation, so the first course is selected.
        selectedPosition = savedInstanceState?.getInt(SPINNER_SELECTED_POSITION_STATE) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLearningDiaryBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Unregistered before the binding is cleared, so no subscriber below can reach a null
        // binding.
        EventBus.getDefault().unregister(this@LearningDiaryFragment)
        super.onDestroyView()

        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(SPINNER_SELECTED_POSITION_STATE, selectedPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.spinner.adapter = spinnerAdapter
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(this@LearningDiaryFragment.context, RecyclerView.VERTICAL))
        }
        binding.recyclerView.adapter = adapter

        binding.spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedPosition = position
                // The selected course's duty list is copied into the adapter, which redraws every
                // row.
                adapter.setData(spinnerAdapter.getItem(position)!!.duties)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        binding.legendToggleImageButton.setOnClickListener {
            if (binding.legendGroup.visibility == View.VISIBLE) {
                binding.legendGroup.visibility = View.GONE
                binding.legendToggleImageButton.setImageResource(R.drawable.ic_expand_more_24dp)
            } else {
                binding.legendGroup.visibility = View.VISIBLE
                binding.legendToggleImageButton.setImageResource(R.drawable.ic_expand_less_24dp)
            }
        }
        binding.graphFab.setOnClickListener {
            // selectedItem is null while the spinner is still empty, that is, before any Success.
            if (binding.spinner.selectedItem != null) {
                LearningDiaryChartActivity.start(requireContext(), binding.spinner.selectedItem as LearningDiaryPosCourse)
            }
        }

        // Registered last, so events arrive only after the spinner and list are ready. This pairs
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this@LearningDiaryFragment)
    }

    @Subscribe
    fun openDateAndNotesDialog(event: OpenDateAndNotesDialogEvent) {
        // The dialog gets the selected course's id and its start and end dates, together with the
        // tapped duty and its changeable flag.
        val course = binding.spinner.selectedItem as LearningDiaryPosCourse
        with(DateAndNotesDialog.newInstance(
            course.id,
            course.startDate,
            course.endDate,
            event.duty, event.changeable)) {
            // Shown with the child fragment manager, so the dialog is tied to this fragment.
            show(this@LearningDiaryFragment.childFragmentManager, "DateAndNotesDialog")
        }
    }

    companion object {

        private const val COURSES_LOADER = 0
        private const val SPINNER_SELECTED_POSITION_STATE = "state_spinner_selected_position"

        fun newInstance(): LearningDiaryFragment {
            return LearningDiaryFragment()
        }

    }

}
