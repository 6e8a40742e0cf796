/*
 * Shows finished/total counts for four course groups and pages between two chart fragments.
 * onCreate binds the views and attaches ChartAdapter to the ViewPager. It then creates an
 * activity-scoped StatisticsNewViewModel, observes statisticsNewLiveData and calls
 * getStatisticsNew; a Success state fills the four TextViews. Each chart fragment builds its own
 * fragment-scoped view model and requests the same statistics again. The info icon opens a dialog
 * whose OK button closes it.
 */
package com.selmetec.dls.features.userservices.statisticsnew

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.BaseActivity

class StatisticsChartActivity : BaseActivity() {

    private lateinit var obavezni: TextView

    private lateinit var izborni: TextView

    private lateinit var engleski: TextView

    private lateinit var bonus: TextView

    private lateinit var viewPager: ViewPager

    var chartAdapter: ChartAdapter? = null

    private lateinit var info: ImageView


    var progressBar: ProgressBar?=null

    private var statisticsNewViewModel: StatisticsNewViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics_chart)
        // With !!, a missing id throws here rather than leaving a lateinit field unset.
        obavezni = findViewById(R.id.obavezni)!!
        izborni = findViewById(R.id.izborni)!!
        engleski = findViewById(R.id.engleski)!!
        bonus = findViewById(R.id.bonus)!!
        info = findViewById(R.id.infoImageView)!!
        viewPager = findViewById(R.id.viewPager)!!
        // The adapter gets supportFragmentManager, so this activity manages the page fragments.
        chartAdapter = ChartAdapter(supportFragmentManager)
        progressBar= findViewById(R.id.progressBar)
        viewPager.adapter = chartAdapter


        val appContext = applicationContext as DlsApp
        val stat = StatisticsNewRepository.getInstance(WebApiManager.get(this))
        val factory = StatisticsNewViewModel.Factory(stat, appContext.executor)
        statisticsNewViewModel = ViewModelProvider(this, factory).get(StatisticsNewViewModel::class.java)
        // The activity is the owner, so updates stop once it is destroyed.
        statisticsNewViewModel!!.statisticsNewLiveData.observe(this, Observer { state ->
            when (state) {
                is UiState.Success -> {
                    // %s prints the number or the word null, so finished 3 of total 8 shows 3/8,
                    // and a missing required block shows null/null.
                    obavezni.text=String.format("%s/%s",state.data.statisticsChartTotal?.required?.finished,state.data.statisticsChartTotal?.required?.total)
                    izborni.text=String.format("%s/%s",state.data.statisticsChartTotal?.optional?.finished,state.data.statisticsChartTotal?.optional?.total)
                    engleski.text=String.format("%s/%s",state.data.statisticsChartTotal?.english?.finished,state.data.statisticsChartTotal?.english?.total)
                    bonus.text=String.format("%s/%s",state.data.statisticsChartTotal?.bonus?.finished,state.data.statisticsChartTotal?.bonus?.total)
                }
                else -> {}
            }
        })
        statisticsNewViewModel!!.getStatisticsNew()
        // The builder is created again on each tap, so every tap shows a new dialog.
        info.setOnClickListener {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle(R.string.success_statistics_info)
            dialog.setIcon(R.mipmap.ic_launcher)
            dialog.setMessage(R.string.success_statistics_message)
                .setPositiveButton(R.string.ok) { dialogInterface, which ->
                    dismissDialog(dialogInterface, which)
                }
            dialog.show()
        }
    }

    companion object {
        /**
         * Launches the screen without extras, and onCreate reads none.
         */
        fun start(context : Context){
            val intent = Intent(context, StatisticsChartActivity::class.java)
            context.startActivity(intent )
        }

        @JvmStatic
        fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * The !! throws if a null manager is passed in. FragmentPagerAdapter calls getItem only for a
     * page that has no fragment yet.
     */
    class ChartAdapter(supportFragmentManager: FragmentManager?) : FragmentPagerAdapter(supportFragmentManager!!) {
        override fun getCount(): Int {
            return 2
        }
        override fun getItem(position: Int): Fragment {

            // Position 0 is the required-course chart and 1 is the total chart. getCount returns
            // 2, so the pager does not reach the empty Fragment branch.
            return when (position) {
                0 -> RequiredCourseChartFragment()
                1 -> TotalStatsChartFragment()
                else -> Fragment()
            }
        }
    }
}
