/*
 * Shows overall schedule progress as a progress bar and a labelled percentage. On view creation it
 * builds a StatisticsNewViewModel from the shared repository and the application's executor,
 * subscribes to its statistics LiveData, and then asks it to load. A Success state updates both
 * views; other states leave them as they are.
 */
package com.selmetec.dls.features.userservices.statisticsnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager

class TotalStatsChartFragment : Fragment() {

    var viewModel: StatisticsNewViewModel? = null
    private lateinit var pieChart: ProgressBar
    private lateinit var preostalo: TextView
    private lateinit var statisticsNewViewModel: StatisticsNewViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val root = inflater.inflate(R.layout.fragment_total_stats_chart, container, false)

        pieChart = root.findViewById(R.id.finished)!!
        preostalo = root.findViewById(R.id.preostalo)!!

        val repository = StatisticsNewRepository.getInstance(
            WebApiManager.get(context)
        )

        statisticsNewViewModel =
            ViewModelProvider(
                this,
                StatisticsNewViewModel.Factory(repository, (root.context.applicationContext as DlsApp).executor)
            ).get(
                StatisticsNewViewModel::class.java)
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed and
        // a recreated view registers a fresh observer.
        statisticsNewViewModel.statisticsNewLiveData.observe(viewLifecycleOwner, Observer { chartState ->

            when (chartState) {

                is UiState.Success -> {
                    pieChart.visibility = View.VISIBLE

                    // The progress bar needs an Int, so the value is converted here, while the
                    // label below prints it unconverted.
                    pieChart.progress = chartState.data.statisticsData.passMaterialShedule.toInt()
                    preostalo.text =  resources.getString(R.string.statistics_overall_schedule) + "  " + chartState.data.statisticsData.passMaterialShedule + "%"
                }
                else -> {}

            }

        })
        // Runs on every view creation, so each rebuild of the view requests a new load.
        statisticsNewViewModel.getStatisticsNew()

        return root


    }
}
