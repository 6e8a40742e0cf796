/*
 * Shows one course's name and its modules' results in a list. newInstance stores the name and
 * history id as arguments. onViewCreated sets up the RecyclerView, asks SuccessModulesViewModel
 * for the modules of that id and observes its LiveData. Each update goes to
 * onSuccessModulesLoaded, which hides the progress bar and fills the adapter. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.selmetec.dls.features.userservices.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.databinding.FragmentSuccessModulesBinding

class SuccessModulesFragment : Fragment() {

    companion object {
        const val SUCCESS_COURSE_NAME_EXTRA = "extra_success_course_name"
        const val SUCCESS_COURSE_HISTORY_ID_EXTRA = "extra_success_course_history_id"

        fun newInstance(courseName: String, courseHistoryId: Int): SuccessModulesFragment =
            SuccessModulesFragment().apply {
                arguments = Bundle().apply {
                    putString(SUCCESS_COURSE_NAME_EXTRA, courseName)
                    putInt(SUCCESS_COURSE_HISTORY_ID_EXTRA, courseHistoryId)
                }
            }

        /**
         * This reads binding, so it may run only while the view exists. A null list hides the
         * progress bar but leaves the list unchanged.
         */
        @JvmStatic
        fun onSuccessModulesLoaded(fragment: SuccessModulesFragment, successModules: ArrayList<SuccessModule>?) {
            fragment.binding.progressBar.visibility = View.GONE
            successModules ?: return
            fragment.adapter.setData(successModules)
        }
    }

    /**
     * Read lazily, so the arguments must be set before the first access in onViewCreated.
     */
    val courseHistoryId by lazy {
        requireArguments().getInt(SUCCESS_COURSE_HISTORY_ID_EXTRA)
    }

    private var _binding: FragmentSuccessModulesBinding? = null

    /**
     * This throws if it is used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Held by the fragment rather than the view, so the adapter and its rows survive the view
     * being recreated.
     */
    val adapter by lazy {
        SuccessModulesAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSuccessModulesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding the destroyed views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.courseNameTextView.text = requireArguments().getString(SUCCESS_COURSE_NAME_EXTRA)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        binding.recyclerView.adapter = adapter

        val successModulesViewModel = ViewModelProvider(this).get(SuccessModulesViewModel::class.java)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // callback never sees a null binding.
        successModulesViewModel.successModulesLiveData.observe(viewLifecycleOwner) { successModules ->
            onSuccessModulesLoaded(this, successModules)
        }
        // This request runs again each time the view is created.
        successModulesViewModel.getSuccessModules(courseHistoryId)
    }
}
