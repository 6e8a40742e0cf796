/*
 * Shows the user's duties as a pager of month pages, starting from the current month and year in
 * the Europe/Belgrade zone. onCreate builds a CalendarDataViewModel through its Factory from the
 * repository and the app executor. It then observes the view model's UI state and only afterwards
 * asks for data. On Success the pager adapter gets the months and a page is selected; on Empty a
 * single blank page for the current month is shown.
 */
package com.selmetec.dls.features.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.ActivityCalendarBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.BaseActivity
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

class CalendarDataActivity : BaseActivity() {
    private lateinit var binding: ActivityCalendarBinding

    private lateinit var calendarDataViewModel: CalendarDataViewModel

    val adapter: CalendarPagerAdapter by lazy {
        CalendarPagerAdapter(supportFragmentManager, arrayListOf())
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CalendarDataActivity::class.java))
        }
    }

    val calendar = GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade"))
    var currentMonth: Int = calendar.get(Calendar.MONTH)
    var currentYear: Int = calendar.get(Calendar.YEAR)
    /**
     * This is built once, from the month and year at creation, and is used as the only page when
     * the view model reports Empty.
     */
    val empty = CalendarDataByMonth(currentMonth, currentYear, arrayListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewPager.adapter = adapter

        val app = applicationContext as DlsApp
        val repo = CalendarDataRepository.getInstance(WebApiManager.get(app))

        val factory = CalendarDataViewModel.Factory(repo, app.executor)

        calendarDataViewModel = ViewModelProvider(this, factory)[CalendarDataViewModel::class.java]

        calendarDataViewModel.userDutiesLiveData.observe(this) {
            // The progress bar is hidden on every emission; the Loading branch shows it again.
            binding.progressBar.visibility = View.GONE

            when (it) {
                is UiState.Empty        -> {
                    adapter.setEmptyCalendar(empty)
                }

                is UiState.Success      -> {
                    val data = it.data
                    adapter.setData(data)
                    if (data.isNotEmpty()) {
                        // Picks the page for the current month if there is one. Otherwise it picks
                        // the last page when that page lies after now, and the first page if not.
                        // Months are zero-based: with now June 2024 (5) and pages for July and
                        // August 2024, nothing matches and 7 > 5, so the index is 1.
                        val pagerIndex =
                            if (data.indices.firstOrNull { i -> data[i].month == currentMonth && data[i].year == currentYear } != null) data.indices.firstOrNull { i ->
                                data[i].month == currentMonth && data[i].year == currentYear
                            }!! else if ((data.last().month > currentMonth && data.last().year == currentYear) || data.last().year > currentYear) data.size - 1 else 0
                        binding.viewPager.setCurrentItem(pagerIndex)
                    }
                }

                is UiState.Error        -> Toast.makeText(this, it.getMessage(this), Toast.LENGTH_SHORT).show()
                is UiState.Loading      -> binding.progressBar.visibility = View.VISIBLE
            }
        }

        // The request goes out last, once the adapter and the observer are in place.
        calendarDataViewModel.getCalendarData(currentMonth, currentYear)
    }
}
