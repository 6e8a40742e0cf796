/*
 * Hosts the schedule tab pages in a ViewPager and a bottom sheet that shows schedule statistics.
 * The floating action button and the sheet take turns. The sheet starts hidden, and its callback
 * shows the button only while the sheet is hidden and hides it in every other state. A button
 * click hides the button and expands the sheet. Statistics come from a ViewModel built with the
 * shared repository and the app executor, and a success fills four text views. The companion's
 * onFabClick repeats the click logic and reads the lateinit binding, so it works only after
 * onCreate has run.
 */
package com.selmetec.dls.features.learningsupport.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.databinding.ActivityScheduleBinding
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ScheduleActivity : BaseActivity() {

    private lateinit var binding: ActivityScheduleBinding
    private lateinit var scheduleStatisticsViewModel: ScheduleStatisticsViewModel

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ScheduleActivity::class.java))
        }

        // Entry point of IndexedViewClickListener (case 5): the same as the fab click below.
        @JvmStatic
        fun onFabClick(activity: ScheduleActivity, bottomSheetBehavior: BottomSheetBehavior<*>, view: View) {
            // Throws if called before onCreate has assigned binding.
            activity.binding.fab.hide()
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewPager.adapter =
            SchedulePagerAdapter(
                supportFragmentManager,
                resources.getStringArray(R.array.schedule_tabs)
            )

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet).apply {
            // This runs before the callback is registered, so this first hide does not reach the
            // callback.
            setState(BottomSheetBehavior.STATE_HIDDEN)
            val callback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                // Every state except hidden, including dragging and collapsed, keeps the button
                // off screen.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            binding.fab.show()
                        }
                        else -> binding.fab.hide()
                    }
                }
            }
            // Replaces every callback already registered with this single one
            setBottomSheetCallback(callback)
        }

        // Hiding the button first keeps it from sitting over the expanding sheet; the callback
        // then keeps it hidden.
        val onFabClick: (View) -> Unit = {
            binding.fab.hide()
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

        binding.fab.setOnClickListener(onFabClick)

        val dlsApp = applicationContext as DlsApp
        val factory = ScheduleStatisticsViewModel.Factory(
            ScheduleStatisticsRepository.getInstance(WebApiManager.get(this@ScheduleActivity)),
            dlsApp.executor
        )
        // The ViewModel is scoped to the activity, so it and its state survive configuration
        // changes.
        scheduleStatisticsViewModel =
            ViewModelProvider(this@ScheduleActivity, factory).get(
                ScheduleStatisticsViewModel::class.java
            )

        scheduleStatisticsViewModel.scheduleStatisticsLiveData.observe(this,
            {
                when (it) {
                    is UiState.Success -> {
                        // A success shows the button only if the sheet is closed, so an open sheet
                        // keeps the button hidden.
                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                            binding.fab.show()
                        }

                        // Each statistic text comes directly from the data's own method; error
                        // states leave these views unchanged.
                        binding.requiredTextView.text = it.data.required()
                        binding.optionalTextView.text = it.data.optional()
                        binding.englishTextView.text = it.data.english()
                        binding.bonusTextView.text = it.data.bonus()
                    }
                    else -> {}
                }
            }
        )
        // Requested on every onCreate, including after the activity is recreated.
        scheduleStatisticsViewModel.getScheduleStatistics()

    }

}
