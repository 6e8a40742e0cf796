/*
 * Shows the FAQ course list. On view creation it connects the RecyclerView to the adapter, builds
 * the repository and view model from the app's WebApiManager and executor, observes the course
 * LiveData, and then requests the courses. The binding exists only between onCreateView and
 * onDestroyView. The observer is tied to the view lifecycle, so it stops before the binding is
 * cleared. Any emitted state hides the progress bar, but only Success fills the list.
 */
package com.selmetec.dls.features.learningsupport.faq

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
import com.selmetec.dls.databinding.FragmentFaqCoursesBinding
import com.selmetec.dls.features.WebApiManager

class FaqCoursesFragment : Fragment() {

    private var _binding: FragmentFaqCoursesBinding? = null
    private lateinit var faqCoursesViewModel: FaqCoursesViewModel
    /**
     * Throws if read outside the view's lifetime, while _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Created with the fragment, so the adapter and its data outlive a destroyed view.
     */
    val adapter = FaqCoursesAdapter()

    companion object {

        fun newInstance(): FaqCoursesFragment {
            val args = Bundle()
            val fragment = FaqCoursesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFaqCoursesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
        val dlsApp = view.context.applicationContext as DlsApp
        val webApiManager = WebApiManager.get(dlsApp)
        val repository = FaqCoursesRepository.getInstance(webApiManager)
        val executor = dlsApp.executor
        val factory = FaqCoursesViewModel.Factory(repository, executor)
        // The provider returns the view model that already exists for this fragment, so the
        // factory is used only when none exists.
        faqCoursesViewModel = ViewModelProvider(this, factory).get(FaqCoursesViewModel::class.java)
        faqCoursesViewModel.faqCoursesLiveData.observe(viewLifecycleOwner) { faqCoursesUIState ->
            binding.progressBar.visibility = View.GONE
            if (faqCoursesUIState is UiState.Success) {
                adapter.setData(faqCoursesUIState.data)
            }
        }
        // Runs on every view creation, including when the view model is reused after recreation.
        faqCoursesViewModel.getFaqCourses()
    }
}
