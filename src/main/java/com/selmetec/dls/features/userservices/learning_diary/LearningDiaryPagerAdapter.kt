package com.selmetec.dls.features.userservices.learning_diary

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import c2.a_2
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ItemLearningDiaryBarChartBinding
import com.selmetec.dls.databinding.ItemLearningDiaryLineChartBinding
import com.selmetec.dls.databinding.PopupLearningDiaryGraphPopupBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import e4.d_2
import g4.g_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import z3.b_2
import z3.c_2
import z3.i_2
import z3.j_2
import z3.k_2

class LearningDiaryPagerAdapter(
    private val learningDiaryCourse: LearningDiaryPosCourse
) : a_2 () {

    /**
     * Share, in percent, of duties recommended before the timestamp that have no finish date
     * (finishDate 0). If no duty falls before it, 0f/0f yields NaN.
     */
    private fun calculateUnfinished(recommendedTimestamp: Long ) : Float {
        val totalDuty =
            learningDiaryCourse.duties
                .count { duty ->
                    duty.recommendedDate < recommendedTimestamp
                }

        val unfinishedDuties =
            learningDiaryCourse.duties
                .count { duty ->
                    duty.recommendedDate < recommendedTimestamp &&
                            duty.finishDate == 0L
                }

        return (unfinishedDuties.toFloat() * 100) / totalDuty.toFloat()
    }

    private fun setUpBarChart(barChart: BarChart) {
        // Splits the course span into five steps. The bars sit at steps 1 to 4, so start 0 and end
        // 500 put them at 100, 200, 300 and 400.
        val timeStep : Float = (learningDiaryCourse.endDate - learningDiaryCourse.startDate) / 5f

        val unfinishedEntries = (1..4).map {
            // Bar x is the step index, and this converts it back to a timestamp inside the course.
            val recommendedTimestamp = (it * timeStep + learningDiaryCourse.startDate).toLong()
            val unfinishedPercentage = calculateUnfinished(recommendedTimestamp)
            c_2(it.toFloat(), unfinishedPercentage)
        }
        val unfinishedDataSet = b_2(
            unfinishedEntries,
            barChart.resources.getString(R.string.learning_diary_unfinished_duties)
        ).apply {
            j(Color.RED)
            m = g_2.c(12f)
            f = IValueFormatter { _, entry, _, _ -> Math.round(entry.a()).toString() + "%" }
        }

        val finishedEntries = (1..4).map {
            val recommendedTimestamp = (it * timeStep + learningDiaryCourse.startDate).toLong()
            // The finished share is the complement, so each pair of bars adds up to 100.
            val finishedPercentage = 100 - calculateUnfinished(recommendedTimestamp)
            c_2(it.toFloat(), finishedPercentage)
        }
        val finishedDataSet = b_2(
            finishedEntries,
            barChart.resources.getString(R.string.learning_diary_finished_duties)
        ).apply {
            j(Color.GREEN)
            m = g_2.c(12f)
            f = IValueFormatter { _, entry, _, _ -> Math.round(entry.a()).toString() + "%" }
        }

        barChart.legend.apply {
            j = true
            i = 2
            h = 1
            g = 1
            b = g_2.c(32f)
        }

        barChart.xAxis.apply {
            C = 2
            q = false
            r = false
            d(0f)
            // The axis runs 0 to 5 so each side keeps an empty slot beyond bars 1 and 4.
            c(5f)
            o = 1f
            p = true
            // the outer grid positions carry no date label
            f = IAxisValueFormatter { value, _ ->
                if (value == 0f || value == 5f) return@IAxisValueFormatter ""

                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(
                    Date((value * timeStep + learningDiaryCourse.startDate).toLong() * 1000L)
                )
            }
        }

        barChart.axisLeft.apply {
            r = false
            d(0f)
            // Runs 0 to 116 in steps of 25, so values up to 100 fit with space above them.
            c(116f)
            o = 25f
            p = true
            E = 0f
            D = 16f
        }

        val barChartData = z3.a_2( unfinishedDataSet, finishedDataSet )
            .apply {
                i.forEach { (it as z3.h_2).e = false }
            }

        barChart.description.a = false
        barChart.axisRight.a = false

        barChart.setDoubleTapToZoomEnabled(false)
        barChart.setDragEnabled(false)
        barChart.setPinchZoom(false)
        barChart.setScaleEnabled(false)
        barChart.setDrawBorders(true)
        barChart.setBorderColor(Color.BLACK)
        barChart.setBorderWidth(2f)
        barChart.setFitBars(true)
        barChart.data= barChartData
    }

    private fun setUpLineChart(lineChart: LineChart) {
        // This placeholder lets the prepended start entries carry a LearningDiaryPosDuty, which
        // the popup casts every selected entry's payload to.
        val courseBeginning =
            LearningDiaryPosDuty(
                typeAndName =  lineChart.resources.getString(
                    R.string.learning_diary_course_beginning
                )
            )

        // The y value is the running count of duties (1, 2, 3…) at each recommended date, in list
        // order.
        val recommendedEntries : ArrayList<i_2> =
            learningDiaryCourse.duties.mapIndexed { i, it ->
                i_2( it.recommendedDate.toFloat(), (i + 1).toFloat(), it )
            } as ArrayList<i_2>

        // start the line at the course beginning
        recommendedEntries.add(
            0,
            i_2( learningDiaryCourse.startDate.toFloat(), 0f, courseBeginning)
        )

        val recommendedDataSet : k_2 = k_2(
            recommendedEntries,
            lineChart.resources.getString(
                R.string.learning_diary_recommended_tempo)
        ).apply {
            j(Color.GREEN)
            k(Color.GREEN)
            u = false
            v = false
            j = false
        }

        // Only finished duties count here. Each gets y equal to its 1-based position among them,
        // assigned before sorting.
        val yourEntries : ArrayList<i_2> =
            learningDiaryCourse.duties
                .filter { it.finishDate != 0L }
                .mapIndexed { i, it ->
                    i_2( it.finishDate.toFloat(), (i + 1).toFloat(), it )
                } as ArrayList<i_2>

        if (yourEntries.size > 1) {
            yourEntries.sortBy { it.c }
        }

        // start the line at the course beginning
        yourEntries.add(
            0,
            i_2( learningDiaryCourse.startDate.toFloat(), 0f, courseBeginning)
        )

        val yourDataSet : k_2 = k_2(
            yourEntries,
            lineChart.resources.getString(
                R.string.learning_diary_your_tempo)
        ).apply {
            j(Color.BLUE)
            k(Color.BLUE)
            u = false
            v = false
            j = false
        }

        val lineChartData : j_2 = j_2(
            recommendedDataSet,
            yourDataSet
        )

        lineChart.setOnChartValueSelectedListener(
            object : d_2 {
                override fun onValueSelected(entry: i_2, highlight: b4.c_2) {
                    val view = PopupLearningDiaryGraphPopupBinding.inflate(LayoutInflater.from(lineChart.context))

                    // The cast holds only while every entry in both data sets carries a
                    // LearningDiaryPosDuty.
                    val duty = entry.b as LearningDiaryPosDuty

                    // The popup title is the label of the data set the highlight belongs to.
                    val label : k_2 = (lineChart.data as j_2).b(highlight.e) as k_2
                    view.popupLabelTextView.text = label.c
                    view.popupTypeNameTextView.text = duty.typeAndName
                    view.popupDateTextView.text = duty.dateToString(entry.c.toLong())

                    view.popupMaxCreditsTextView.text =
                        String.format(
                            lineChart.context.resources.getString(
                                R.string.learning_diary_max_credits),
                                duty.maxCredits
                        )

                    AlertDialog.Builder(lineChart.context)
                        .setView(view.root)
                        .show()
                }

                override fun onNothingSelected() {

                }

            }
        )

        lineChart.legend.apply {
            j = true
            i = 2
            h = 1
            g = 1
            b = g_2.c(24f)
        }

        lineChart.xAxis.apply {
            C = 2
            q = false
            r = false
            d(learningDiaryCourse.startDate.toFloat())
            c(learningDiaryCourse.endDate.toFloat())
            f = IAxisValueFormatter { value, _ ->
                SimpleDateFormat("dd.MM.", Locale.getDefault()).format(Date(value.toLong() * 1000L))
            }
        }

        lineChart.axisLeft.apply {
            r = false
            o = 1f
            p = true
            E = 0f
            d(0f)
            D = 16f
        }

        lineChart.description.a = false
        lineChart.axisRight.a = false

        lineChart.setDoubleTapToZoomEnabled(false)
        lineChart.setDragEnabled(true)
        lineChart.setPinchZoom(true)
        lineChart.setScaleEnabled(true)
        lineChart.setDrawBorders(true)
        lineChart.setBorderColor(Color.BLACK)
        lineChart.setBorderWidth(2f)

        lineChart.setMaxHighlightDistance(16f)

        lineChart.data = lineChartData
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // getCount is 2, so position 1 shows the bar chart and position 0 the line chart.
        return if (position == 1) {
            val barChartBinding = ItemLearningDiaryBarChartBinding.inflate(
                LayoutInflater.from(container.context),
                container, false
            )

            val barChart = barChartBinding.barChart
            setUpBarChart(barChart)

            container.addView(barChartBinding.root)
            // The returned root is the key object. isViewFromObject compares it with the page
            // view, and destroyItem removes it by the same reference.
            barChartBinding.root
        } else {
            val lineChartBinding = ItemLearningDiaryLineChartBinding.inflate(
                LayoutInflater.from(container.context),
                container, false
            )

            val lineChart = lineChartBinding.lineChart
            setUpLineChart(lineChart)

            container.addView(lineChartBinding.root)
            lineChartBinding.root
        }
    }

    override fun getCount(): Int  = 2

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any as View
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
