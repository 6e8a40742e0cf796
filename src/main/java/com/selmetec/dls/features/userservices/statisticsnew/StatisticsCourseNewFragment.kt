/*
 * Shows the statistics for a single course history entry as a vertical list. newInstance puts the
 * id into the arguments bundle, and statisticsId reads it back. onViewCreated sets up the
 * RecyclerView, gets the view model through a factory built from the shared repository and the app
 * executor, observes its LiveData and then requests the data for that id. Each emitted state
 * replaces the adapter contents: a success becomes a one-item list holding the course statistics,
 * and any other state becomes an empty list.
 */
package com.selmetec.dls.features.userservices.statisticsnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentStatisticsCourseBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsCourseNew

class StatisticsCourseNewFragment : Fragment() {

    private var _binding: FragmentStatisticsCourseBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var statisticsCourseNewViewModel: StatisticsCourseNewViewModel

    val adapter by lazy { StatisticsCourseNewAdapter() }

    /**
     * Resolved lazily on first use in onViewCreated, so the arguments set by newInstance must
     * already be present; a missing or null id makes the !! throw.
     */
    private val statisticsId by lazy { requireArguments().getString(COURSE_HISTORY_ID_EXTRA)!! }
    var progressBar: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentStatisticsCourseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy, because the fragment instance can
        // outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter
        val dlsApp = (view.context?.applicationContext as DlsApp)
        val dataSource = StatisticsCourseNewRepository.getInstance(WebApiManager.get(context))
        val factory = StatisticsCourseNewViewModel.Factory(dataSource, dlsApp.executor)
        // The provider is scoped to this fragment, so the same view model comes back after a
        // configuration change and the factory is only used the first time.
        statisticsCourseNewViewModel =
            ViewModelProvider(this, factory).get(StatisticsCourseNewViewModel::class.java)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and is
        // not added twice when the view is recreated.
        statisticsCourseNewViewModel.statisticsCourseNewLiveData.observe(viewLifecycleOwner, {

            val list = arrayListOf<Any>()
            if (it is UiState.Success) {
                list.add(it.data.statisticsCourseData)
            }

            // For non-success states the list is empty, which clears anything shown earlier.
            adapter.setData(list)
        })
        // Issued after the observer is attached; this runs each time a view is created, so the
        // request repeats on recreation.
        statisticsCourseNewViewModel.getStatisticsCourseNew(statisticsId)
    }

    companion object {
        /**
         * Key shared by newInstance and statisticsId, so both sides must use this constant.
         */
        const val COURSE_HISTORY_ID_EXTRA = "istorijaKursID"

        @JvmStatic
        fun newInstance(courseHistoryId: String?): StatisticsCourseNewFragment {
            val args = Bundle()
            args.putString(COURSE_HISTORY_ID_EXTRA, courseHistoryId)
            val fragment = StatisticsCourseNewFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
