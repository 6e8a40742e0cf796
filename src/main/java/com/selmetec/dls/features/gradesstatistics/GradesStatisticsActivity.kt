/*
 * Shows a line chart comparing the student's monthly average with the class average. onCreate
 * attaches an observer to the ViewModel's LiveData, shows the progress bar and then requests the
 * statistics. When a value arrives, the bar is hidden. A wrapper has its entries with courseId 0
 * charted, and any other value, null included, brings an error toast. setLineChartData configures
 * both axes, turns each statistic into one point per series keyed by month, and hands the two
 * series to the chart.
 */
package com.selmetec.dls.features.gradesstatistics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityGradesStatisticsBinding
import com.selmetec.dls.ui.BaseActivity
import kotlin.math.max
import kotlin.math.min

class GradesStatisticsActivity : BaseActivity() {

    private lateinit var binding: ActivityGradesStatisticsBinding

    private val gradesViewModel by lazy {
        // ViewModelProvider scopes the ViewModel to this activity, and the lazy delegate defers
        // creating it until onCreate first reads it.
        ViewModelProvider(this).get(GradesStatisticsViewModel::class.java) as GradesStatisticsViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGradesStatisticsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The observer is attached before the request is sent, and because it is bound to this
        // lifecycle it only receives values while the activity is at least started.
        gradesViewModel.gradesStatisticsLiveData.observe(this) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is GradesStatisticsWrapper -> {
                    // Only the overall statistics, not bound to a course
                    val gradesStatistics = ArrayList<GradeStatistic>()
                    // Filtering keeps the server's order, which matters because the x-axis bounds
                    // below come from the first and last kept entries.
                    it.gradeStatistics.forEachIndexed { index, statistic ->
                        if (statistic.courseId == 0) {
                            gradesStatistics.add(it.gradeStatistics[index])
                        }
                    }
                    // With no overall entries the chart is left untouched and no error is shown.
                    if (gradesStatistics.isNotEmpty()) {
                        setLineChartData(gradesStatistics)
                    }
                }
                else -> {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                }
            }
        }
        binding.progressBar.visibility = View.VISIBLE
        gradesViewModel.getGradesStatistics()
    }

    private fun setLineChartData(statistics: ArrayList<GradeStatistic>) {
        binding.apply {
            lineChart.setExtraLeftOffset(16f)
            lineChart.setExtraTopOffset(0f)
            lineChart.setExtraRightOffset(24f)
            lineChart.setExtraBottomOffset(0f)
            lineChart.description = null

            lineChart.legend.textColor = ContextCompat.getColor(this@GradesStatisticsActivity, R.color.total_black)

            lineChart.setPinchZoom(true)

            lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // The toast shows the tapped point's y value; a null entry yields the text
                    // "null".
                    Toast.makeText(this@GradesStatisticsActivity, e?.y.toString(), Toast.LENGTH_SHORT).show()
                }

                override fun onNothingSelected() {
                }
            })
            lineChart.xAxis.apply {
                setDrawAxisLine(true)
                setDrawGridLines(true)
                // The bounds come from the first and last entries, so the range is right only when
                // the entries arrive in ascending month order.
                axisMinimum = statistics[0].month.toFloat()
                axisMaximum = statistics[statistics.size - 1].month.toFloat()
                position = XAxis.XAxisPosition.BOTTOM

                // The label count is one less than the number of points, clamped to between 2 and
                // 25. For example, 5 points give 4 labels, 1 point gives 2, and 30 points give 25.
                labelCount = min(
                    max(statistics.size - 1, 2), 25
                )

                // Axis values are 1-based month numbers
                setValueFormatter { value, _ ->
                    DlsApp.months[value.toInt() - 1]
                }

                textColor = ContextCompat.getColor(this@GradesStatisticsActivity, R.color.total_black)
            }

            // A fixed range of 0 to 6 keeps both lines on the same scale whatever the data holds.
            lineChart.axisLeft.apply {
                setDrawAxisLine(true)
                setDrawGridLines(true)
                axisMinimum = 0f
                axisMaximum = 6f

                labelCount = 5
                textColor = ContextCompat.getColor(this@GradesStatisticsActivity, R.color.total_black)
            }

            // Only the left axis draws value labels.
            lineChart.axisRight.isEnabled = false

            val studentEntries = ArrayList<Entry>()
            val classEntries = ArrayList<Entry>()

            // Each statistic yields one point in each series at the same x, its month, so the two
            // lines line up month by month.
            for (gradeStatistic in statistics) {
                studentEntries.add(Entry(gradeStatistic.month.toFloat(), gradeStatistic.studentAvg))
                classEntries.add(Entry(gradeStatistic.month.toFloat(), gradeStatistic.classAvg))
            }

            // The two data sets share all styling except colour, and per-point values are not
            // drawn, so a tapped value appears only through the selection toast.
            val studentDataSet = LineDataSet(studentEntries, "Student's average").apply {
                setColor(Color.GREEN)
                setCircleColor(Color.GREEN)
                setDrawCircleHole(false)
                circleRadius = 4f
                lineWidth = 4f
                setDrawValues(false)
                valueTextSize = 10f
            }

            val classDataSet = LineDataSet(classEntries, "Class average").apply {
                setColor(Color.BLUE)
                setCircleColor(Color.BLUE)
                setDrawCircleHole(false)
                circleRadius = 4f
                lineWidth = 4f
                setDrawValues(false)
                valueTextSize = 10f
            }

            val data = LineData(studentDataSet, classDataSet)
            lineChart.data = data
            // invalidate makes the chart redraw with the new data.
            lineChart.invalidate()
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // The screen is started with no extras, because onCreate requests everything it shows.
            context.startActivity(Intent(context, GradesStatisticsActivity::class.java))
        }
    }
}
