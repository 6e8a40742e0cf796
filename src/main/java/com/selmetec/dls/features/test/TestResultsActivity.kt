/*
 * Shows a finished test's results one page per entry. When the activity is started with the timer
 * flag, it also adds its time on screen to a counter on the application object. onCreate reads the
 * serialized Test from the intent extras, builds a ZadatakFragmentAdapter over its testResults and
 * attaches it to the pager. The previous and next buttons then move the pager with wrap-around.
 * onResume and onPause bracket each visible period, so every stretch on screen is added once.
 */
package com.selmetec.dls.features.test

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.data.Test
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.adapter.ZadatakFragmentAdapter

class TestResultsActivity : BaseActivity(), View.OnClickListener {
    private var pager: ViewPager? = null
    private var testAdapter: ZadatakFragmentAdapter? = null

    private var test: Test? = null

    var isTimer: Boolean = false
    /**
     * timer1 is stamped in onResume and read in onPause. timer2 only holds the pause time of the
     * last calculation.
     */
    var timer1: Long = 0
    var timer2: Long = 0

    private fun initViews() {
        findViewById<View>(R.id.layoutTestResultsGoPrevBtn).setOnClickListener(this)
        findViewById<View>(R.id.layoutTestResultsGoNextBtn).setOnClickListener(this)
    }

    /**
     * Both directions wrap around. With three results, next from index 2 goes to 0 and previous
     * from 0 goes to 2.
     */
    override fun onClick(v: View) {
        var currIndex = 0
        when (v.id) {
            R.id.layoutTestResultsGoNextBtn -> {
                currIndex = pager!!.currentItem + 1
                if (currIndex >= test!!.testResults.size) {
                    currIndex = 0
                }
                pager!!.currentItem = currIndex
            }
            R.id.layoutTestResultsGoPrevBtn -> {
                currIndex = pager!!.currentItem - 1
                if (currIndex < 0) {
                    currIndex = test!!.testResults.size - 1
                }
                pager!!.currentItem = currIndex
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_results)

        findViewById<TextView>(R.id.txtTestResultsTimer).typeface =
            DlsApp.fonts.lightTypeface

        val b = intent.extras

        // The "test" extra is required, because both the !! on the extras and the later test!!
        // throw when it is absent.
        test = b!!.getSerializable("test") as Test?
        if (null != test) {
            title = test!!.name
        }
        isTimer = b.getBoolean("timer")

        pager = findViewById<ViewPager>(R.id.pager)
        val src =
            test!!.testResults
        testAdapter =
            ZadatakFragmentAdapter(supportFragmentManager, src)
        pager!!.adapter = testAdapter
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            finish()
        }
        // Returns true for every menu item, including ones it does not handle.
        return true
    }

    override fun onPause() {
        super.onPause()
        if (isTimer) {
            val app = applicationContext as DlsApp
            timer2 = System.currentTimeMillis()
            // Adds whole seconds only. A 2500 ms visit adds 2, and the leftover fraction is lost
            // on every pause.
            app.timer = app.timer + ((timer2 - timer1) / 1000).toInt()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isTimer) {
            timer1 = System.currentTimeMillis()
        }
    }
}
