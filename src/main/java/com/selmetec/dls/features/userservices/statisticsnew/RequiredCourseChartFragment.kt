/*
 * Shows the share of required courses finished as a progress bar, plus a text with the count still
 * left. onCreateView inflates the layout and builds a StatisticsNewViewModel scoped to this
 * fragment through its Factory. It subscribes to statisticsNewLiveData before calling
 * getStatisticsNew, so the Success state reaches the observer; other states leave the views as
 * they are.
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

class RequiredCourseChartFragment:Fragment() {

    var pieChart: ProgressBar? = null
    var preostalo:TextView?=null
    private var statisticsNewViewModel: StatisticsNewViewModel? = null
    /**
     * These hold the last values from a Success state and both stay 0 until data arrives.
     */
    var requiredTotal:Int=0
    var requiredFinished:Int=0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // getView() is still null at this point, so the views come from the inflated layout
        val root = inflater.inflate(R.layout.fragment_required_course_chart, container, false)
        pieChart =  root.findViewById(R.id.required_finished)
        preostalo = root.findViewById(R.id.preostalo)
        val appContext = root.context.applicationContext as DlsApp
        val stat = StatisticsNewRepository.getInstance(WebApiManager.get(context))
        val factory = StatisticsNewViewModel.Factory(stat, appContext.executor)
        statisticsNewViewModel = ViewModelProvider(this, factory).get(StatisticsNewViewModel::class.java)
        statisticsNewViewModel!!.statisticsNewLiveData.observe(viewLifecycleOwner, Observer { state ->
            when (state) {

                is UiState.Success -> {

                    // The !! on total also lets the next line read statisticsChartTotal.required
                    // without safe calls.
                    requiredTotal = state.data.statisticsChartTotal?.required?.total!!
                    requiredFinished = state.data.statisticsChartTotal.required.finished
                    // Integer division truncates, so 3 finished of 8 gives 300/8 = 37, and a total
                    // of 0 yields 0 instead of dividing by zero.
                    val percentage = if (requiredTotal == 0) 0 else requiredFinished*100/requiredTotal
                    pieChart?.setVisibility(View.VISIBLE)
                    pieChart?.setProgress(percentage)
                    // Appends two spaces and the remaining count, so 3 finished of 8 shows the
                    // string followed by 5.
                    preostalo?.text=resources.getString(R.string.statistics_chart_certificate) + "  "+(requiredTotal-requiredFinished)

                }
                else -> {}

            }
        })
        statisticsNewViewModel!!.getStatisticsNew()

        return root

    }

}
