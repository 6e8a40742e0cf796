/*
 * Lists the user's competent courses. When the view is created it sets up the RecyclerView with
 * CompetentCoursesAdapter, then builds the view model from the shared repository and the app's
 * executor. It observes the view model's LiveData and then asks it to load. Any emission hides the
 * progress bar, whatever its state, but only a Success result fills the adapter; other states
 * leave the list as it was.
 */
package com.selmetec.dls.features.userservices.competencies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentCompetentCoursesBinding
import com.selmetec.dls.features.WebApiManager

class CompetentCoursesFragment: Fragment() {

    private var _binding: FragmentCompetentCoursesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var competentCoursesViewModel: CompetentCoursesViewModel
    val adapter = CompetentCoursesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCompetentCoursesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected while the fragment instance
        // itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@CompetentCoursesFragment.context)
            addItemDecoration(DividerItemDecoration(this@CompetentCoursesFragment.context, RecyclerView.VERTICAL))
        }
        binding.recyclerView.adapter = adapter

        val application = view.context.applicationContext as DlsApp
        val competentCoursesRepository = CompetentCoursesRepository
            .getInstance(WebApiManager.get(context))
        val viewModelFactory = CompetentCoursesViewModel.Factory(competentCoursesRepository, application.executor)
        competentCoursesViewModel = ViewModelProvider(this, viewModelFactory).get(CompetentCoursesViewModel::class.java)
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, so the
        // observer does not read binding after it is nulled.
        competentCoursesViewModel.competentCoursesLiveData.observe(viewLifecycleOwner, {
            binding.progressBar.isVisible = false
            when (it) {
                is UiState.Success -> {
                    adapter.setData(it.data)
                }
                else -> {}
            }
        })
        // Sits in onViewCreated, so getCompetentCourses is called again each time the view is
        // recreated.
        competentCoursesViewModel.getCompetentCourses()
    }

    companion object {
        fun newInstance(): CompetentCoursesFragment {
            val args = Bundle()
            return CompetentCoursesFragment().apply {
                arguments = args
            }
        }
    }

}
