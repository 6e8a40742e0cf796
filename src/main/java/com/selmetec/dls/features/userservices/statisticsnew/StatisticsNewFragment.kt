/*
 * Shows combined statistics as one flat list: a summary item, then course sections under their
 * titles, plus a button that opens the chart screen. onViewCreated sets up the RecyclerView and
 * the button. onActivityCreated then gets the view model through a factory built from the shared
 * repository and the app executor, observes its LiveData and starts the load. Each emitted state
 * rebuilds the adapter list from scratch, and a non-success state leaves the list empty.
 */
package com.selmetec.dls.features.userservices.statisticsnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.FragmentStatisticsBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsNew

class StatisticsNewFragment : Fragment() {

    private var _binding: FragmentStatisticsBinding? = null
    private val binding get() = _binding!!

    private lateinit var statisticsNewViewModel: StatisticsNewViewModel

    private val adapter by lazy { StatisticsNewAdapter() }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view already exists here because this callback runs after onViewCreated.
        val dlsApp = (view?.context?.applicationContext as DlsApp)
        val dataSource = StatisticsNewRepository.getInstance(WebApiManager.get(context))
        val factory = StatisticsNewViewModel.Factory(dataSource, dlsApp.executor)
        statisticsNewViewModel =
            ViewModelProvider(this, factory).get(StatisticsNewViewModel::class.java)
        statisticsNewViewModel.statisticsNewLiveData.observe(viewLifecycleOwner, {

            // Example: a success with two required courses, no optional ones and one bonus course
            // gives [statisticsData, R.string.course_required, req1, req2,
            // R.string.schedule_bonus, bonus1], so each section title is an Int resource id placed
            // before its courses.
            val list = arrayListOf<Any>()
            if (it is UiState.Success) {
                list.add(it.data.statisticsData)

                // A null or empty section is skipped together with its title, so no header appears
                // without courses under it.
                if (!it.data.courses.required.isNullOrEmpty()) {
                    list.add(R.string.course_required)
                    list.addAll(it.data.courses.required)
                }

                if (!it.data.courses.optional.isNullOrEmpty()) {
                    list.add(R.string.course_optional)
                    list.addAll(it.data.courses.optional)
                }

                if (!it.data.courses.bonus.isNullOrEmpty()) {
                    list.add(R.string.schedule_bonus)
                    list.addAll(it.data.courses.bonus)
                }
            }

            // Replaces the whole dataset, including the empty list for error states.
            adapter.setData(list)
        })
        statisticsNewViewModel.getStatisticsNew()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentStatisticsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter

        // Uses the view's context captured here, so the launch works while the view is attached.
        binding.statsFab.setOnClickListener { StatisticsChartActivity.start(view.context) }
    }

    companion object {
        @JvmStatic
        fun newInstance(): StatisticsNewFragment {
            return StatisticsNewFragment()
        }
    }
}
