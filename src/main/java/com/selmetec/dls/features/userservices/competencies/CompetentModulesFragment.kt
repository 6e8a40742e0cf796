/*
 * Loads and lists the competent modules of one course, whose id arrives in the fragment arguments
 * set by newInstance. onCreate reads the id. onViewCreated sets up the list, builds the repository
 * and view model, subscribes to the view model's LiveData, and only then asks for the modules. The
 * result flows back through that LiveData into the adapter. onDestroyView detaches the adapter and
 * drops the binding, so the view can be rebuilt safely.
 */
package com.selmetec.dls.features.userservices.competencies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentCompetentModulesBinding
import com.selmetec.dls.features.WebApiManager

class CompetentModulesFragment : Fragment() {

    private var _binding: FragmentCompetentModulesBinding? = null

    private lateinit var competentModulesViewModel: CompetentModulesViewModel

    /**
     * Valid only between onCreateView and onDestroyView; the !! throws a NullPointerException
     * outside that window.
     */
    private val binding get() = _binding!!

    /**
     * The adapter belongs to the fragment, not the view, so it outlives view recreation;
     * onDestroyView detaches it from the RecyclerView.
     */
    val adapter = CompetentModulesAdapter()

    private var competentCourseId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was built without arguments; getInt returns 0
        // when the key is missing.
        competentCourseId = requireArguments().getInt(COMPETENT_COURSE_ID_EXTRA)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCompetentModulesBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter

        val dlsApp = view.context.applicationContext as DlsApp
        val competentModulesRepository = CompetentModulesRepository.getInstance(WebApiManager.get(context))
        val factory = CompetentModulesViewModel.Factory(competentModulesRepository, dlsApp.executor)
        // The provider is scoped to this fragment, so a recreated view gets the same view model;
        // the factory is used only the first time.
        competentModulesViewModel = ViewModelProvider(this, factory).get(CompetentModulesViewModel::class.java) as CompetentModulesViewModel

        val competentModulesLiveData = competentModulesViewModel.competentModulesLiveData

        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and binding is
        // never read after onDestroyView.
        competentModulesLiveData.observe(viewLifecycleOwner, {
            // Hidden for every state; a non-Success state leaves the adapter with whatever data it
            // already had.
            binding.progressBar.visibility = View.GONE

            when (it) {
                is UiState.Success -> {
                    adapter.setData(it.data)
                }
                else -> {}
            }
        })

        // Called after the observer is attached, so the result is delivered; this runs again each
        // time the view is recreated.
        competentModulesViewModel.getCompetentModules(competentCourseId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.recyclerView.adapter = null
        _binding = null
    }

    companion object {
        const val COMPETENT_COURSE_ID_EXTRA = "extra_competent_course_id"

        fun newInstance(competentCourseId: Int): CompetentModulesFragment {
            val arguments = Bundle()
            arguments.putInt(COMPETENT_COURSE_ID_EXTRA, competentCourseId)

            val competentModulesFragment = CompetentModulesFragment()
            competentModulesFragment.arguments = arguments

            return competentModulesFragment
        }
    }
}
