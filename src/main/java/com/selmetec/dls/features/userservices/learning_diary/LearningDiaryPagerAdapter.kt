/*
 * Builds a two-page pager for one course's learning diary. Page 0 holds a line chart comparing the
 * recommended and the actual pace of finishing duties. Page 1 holds a bar chart of finished versus
 * unfinished duty shares at four evenly spaced dates. instantiateItem inflates the page binding,
 * fills the chart from the constructor's course and adds the root view to the container; that root
 * is also the key object the pager later compares and removes. Tapping a line chart point opens a
 * dialog about the duty behind it.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ItemLearningDiaryBarChartBinding
import com.selmetec.dls.databinding.ItemLearningDiaryLineChartBinding
import com.selmetec.dls.databinding.PopupLearningDiaryGraphPopupBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Held for the adapter's whole life; both charts read its start and end dates and its duties each
 * time a page is instantiated.
 */
class LearningDiaryPagerAdapter(
    private val learningDiaryCourse: LearningDiaryPosCourse
) : PagerAdapter () {

    /**
     * Share, in percent, of duties recommended before the timestamp that have no finish date
     * (finishDate 0). If no duty falls before it, the share is 0.
     */
    private fun calculateUnfinished(recommendedTimestamp: Long ) : Float {
        // The comparison is strict, so a duty recommended exactly at the timestamp is left out of
        // both counts.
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

        if (totalDuty == 0) return 0f

        // Example: 4 duties recommended earlier, 3 of them without a finish date, gives 3 * 100 /
        // 4 = 75.
        return (unfinishedDuties.toFloat() * 100) / totalDuty.toFloat()
    }

    private fun setUpBarChart(barChart: BarChart) {
        // Splits the course span into five equal steps so the four bars sit at its inner points;
        // e.g. start 1000 and end 1500 give a step of 100 and sample times 1100, 1200, 1300 and
        // 1400.
        val timeStep : Float = (learningDiaryCourse.endDate - learningDiaryCourse.startDate) / 5f

        val unfinishedEntries = (1..4).map {
            // x value k maps to start + k * timeStep; the x-axis formatter applies the same
            // formula, so each bar's date label matches its sampling time.
            val recommendedTimestamp = (it * timeStep + learningDiaryCourse.startDate).toLong()
            val unfinishedPercentage = calculateUnfinished(recommendedTimestamp)
            BarEntry(it.toFloat(), unfinishedPercentage)
        }
        val unfinishedDataSet = BarDataSet(
            unfinishedEntries,
            barChart.resources.getString(R.string.learning_diary_unfinished_duties)
        ).apply {
            setColor(Color.RED)
            valueTextSize = 12f
            // Shows the rounded percentage, e.g. 74.6 becomes "75%".
            valueFormatter = IValueFormatter { _, entry, _, _ -> Math.round(entry.y).toString() + "%" }
        }

        val finishedEntries = (1..4).map {
            val recommendedTimestamp = (it * timeStep + learningDiaryCourse.startDate).toLong()
            // Complement of the unfinished share at the same x, so the two values at each position
            // sum to 100; when no duty falls before that time, this is 100.
            val finishedPercentage = 100 - calculateUnfinished(recommendedTimestamp)
            BarEntry(it.toFloat(), finishedPercentage)
        }
        val finishedDataSet = BarDataSet(
            finishedEntries,
            barChart.resources.getString(R.string.learning_diary_finished_duties)
        ).apply {
            setColor(Color.GREEN)
            valueTextSize = 12f
            valueFormatter = IValueFormatter { _, entry, _, _ -> Math.round(entry.y).toString() + "%" }
        }

        barChart.legend.apply {
            setDrawInside(true)
            setOrientation(Legend.LegendOrientation.VERTICAL)
            setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
            setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
            xOffset = 32f
        }

        barChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setDrawAxisLine(false)
            axisMinimum = 0f
            // Bounds 0 and 5 leave one empty step on each side of bars 1 to 4.
            axisMaximum = 5f
            granularity = 1f
            // the outer grid positions carry no date label
            valueFormatter = IAxisValueFormatter { value, _ ->
                if (value == 0f || value == 5f) return@IAxisValueFormatter ""

                // Same step formula as the bar sampling, with the result multiplied by 1000 to
                // give Date milliseconds.
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(
                    Date((value * timeStep + learningDiaryCourse.startDate).toLong() * 1000L)
                )
            }
        }

        barChart.axisLeft.apply {
            setDrawAxisLine(false)
            axisMinimum = 0f
            // Percentages never exceed 100, so a maximum of 116 leaves room above the tallest bar;
            // granularity 25 puts grid steps at quarter marks.
            axisMaximum = 116f
            granularity = 25f
            spaceBottom = 0f
            spaceTop = 16f
        }

        val barChartData = BarData( unfinishedDataSet, finishedDataSet )
            .apply {
                // Turns off highlighting on both data sets, so touching a bar selects nothing.
                dataSets.forEach { (it as DataSet<*>).isHighlightEnabled = false }
            }

        barChart.description.isEnabled = false
        barChart.axisRight.isEnabled = false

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
        // Pseudo-duty used as the data object of the first point on both lines, so the selection
        // listener can cast every entry's data to LearningDiaryPosDuty.
        val courseBeginning =
            LearningDiaryPosDuty(
                typeAndName =  lineChart.resources.getString(
                    R.string.learning_diary_course_beginning
                )
            )

        // Recommended line: each duty sits at its recommended date with y equal to its 1-based
        // index in the duties list, and the list order is kept as is.
        val recommendedEntries : ArrayList<Entry> =
            learningDiaryCourse.duties.mapIndexed { i, it ->
                Entry( it.recommendedDate.toFloat(), (i + 1).toFloat(), it )
            } as ArrayList<Entry>

        // start the line at the course beginning
        recommendedEntries.add(
            0,
            Entry( learningDiaryCourse.startDate.toFloat(), 0f, courseBeginning)
        )

        val recommendedDataSet : LineDataSet = LineDataSet(
            recommendedEntries,
            lineChart.resources.getString(
                R.string.learning_diary_recommended_tempo)
        ).apply {
            setColor(Color.GREEN)
            setCircleColor(Color.GREEN)
            setDrawVerticalHighlightIndicator(false)
            setDrawHorizontalHighlightIndicator(false)
            setDrawValues(false)
        }

        // Only finished duties count here. Each gets y equal to its 1-based position among them,
        // in order of finish date.
        val yourEntries : ArrayList<Entry> =
            learningDiaryCourse.duties
                .filter { it.finishDate != 0L }
                .sortedBy { it.finishDate }
                .mapIndexed { i, it ->
                    Entry( it.finishDate.toFloat(), (i + 1).toFloat(), it )
                } as ArrayList<Entry>

        if (yourEntries.size > 1) {
            yourEntries.sortBy { it.x }
        }

        // start the line at the course beginning
        yourEntries.add(
            0,
            Entry( learningDiaryCourse.startDate.toFloat(), 0f, courseBeginning)
        )

        val yourDataSet : LineDataSet = LineDataSet(
            yourEntries,
            lineChart.resources.getString(
                R.string.learning_diary_your_tempo)
        ).apply {
            setColor(Color.BLUE)
            setCircleColor(Color.BLUE)
            setDrawVerticalHighlightIndicator(false)
            setDrawHorizontalHighlightIndicator(false)
            setDrawValues(false)
        }

        val lineChartData : LineData = LineData(
            recommendedDataSet,
            yourDataSet
        )

        lineChart.setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                override fun onValueSelected(entry: Entry, highlight: Highlight) {
                    val view = PopupLearningDiaryGraphPopupBinding.inflate(LayoutInflater.from(lineChart.context))

                    // Both data sets attach a LearningDiaryPosDuty to every entry, including the
                    // course-beginning point, so this cast holds for any selected point.
                    val duty = entry.data as LearningDiaryPosDuty

                    // highlight.dataSetIndex follows the order passed to LineData: 0 for the
                    // recommended line and 1 for the user's line. The popup therefore shows that
                    // data set's legend label.
                    val label : LineDataSet = (lineChart.data as LineData).getDataSetByIndex(highlight.dataSetIndex) as LineDataSet
                    view.popupLabelTextView.text = label.label
                    view.popupTypeNameTextView.text = duty.typeAndName
                    // Formats the entry's x, which is the recommended date on one line and the
                    // finish date on the other, not a fixed field of the duty.
                    view.popupDateTextView.text = duty.dateToString(entry.x.toLong())

                    view.popupMaxCreditsTextView.text =
                        String.format(
                            lineChart.context.resources.getString(
                                R.string.learning_diary_max_credits),
                                duty.maxCredits
                        )

                    // A new dialog opens on each selection, and no reference to it is kept.
                    AlertDialog.Builder(lineChart.context)
                        .setView(view.root)
                        .show()
                }

                override fun onNothingSelected() {

                }

            }
        )

        lineChart.legend.apply {
            setDrawInside(true)
            setOrientation(Legend.LegendOrientation.VERTICAL)
            setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
            setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
            xOffset = 24f
        }

        lineChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setDrawAxisLine(false)
            // The x range spans the course dates, in the same units as the entry x values.
            axisMinimum = learningDiaryCourse.startDate.toFloat()
            axisMaximum = learningDiaryCourse.endDate.toFloat()
            valueFormatter = IAxisValueFormatter { value, _ ->
                SimpleDateFormat("dd.MM.", Locale.getDefault()).format(Date(value.toLong() * 1000L))
            }
        }

        lineChart.axisLeft.apply {
            setDrawAxisLine(false)
            granularity = 1f
            spaceBottom = 0f
            axisMinimum = 0f
            spaceTop = 16f
        }

        lineChart.description.isEnabled = false
        lineChart.axisRight.isEnabled = false

        lineChart.setDoubleTapToZoomEnabled(false)
        // Unlike the bar chart, this chart allows dragging, pinch zoom and scaling.
        lineChart.setDragEnabled(true)
        lineChart.setPinchZoom(true)
        lineChart.setScaleEnabled(true)
        lineChart.setDrawBorders(true)
        lineChart.setBorderColor(Color.BLACK)
        lineChart.setBorderWidth(2f)

        // A tap must land within this distance of a point to select it and open the popup.
        lineChart.setMaxHighlightDistance(16f)

        lineChart.data = lineChartData
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 1 is the bar chart; any other position, which is only 0 given getCount, is the
        // line chart.
        return if (position == 1) {
            val barChartBinding = ItemLearningDiaryBarChartBinding.inflate(
                LayoutInflater.from(container.context),
                container, false
            )

            val barChart = barChartBinding.barChart
            setUpBarChart(barChart)

            // inflate was called with attachToParent false, so the root is added here once and
            // returned as the page key.
            container.addView(barChartBinding.root)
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
        // Pages are keyed by their root view, so equality with the object returned from
        // instantiateItem decides the match.
        return view == any as View
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // Removes the root view that instantiateItem added.
        container.removeView(any as View)
    }
}
