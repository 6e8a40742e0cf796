/*
 * Hosts a TimetablePagerAdapter in a ViewPager and opens it on the second page. The companion
 * holds mutable static state shared by every instance for the life of the process. That state is a
 * map of SparseArrays of Timetable lists keyed by Int, and a nullable ViewPager reference that
 * this class never assigns.
 */
package com.selmetec.dls.features.timetable

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.viewpager.widget.ViewPager
import com.selmetec.dls.databinding.ActivityTimetableBinding
import com.selmetec.dls.ui.BaseActivity

class TimetableActivity : BaseActivity() {

    private var timetablePagerAdapter: TimetablePagerAdapter? = null
    private lateinit var timetableBinding: ActivityTimetableBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        timetableBinding = ActivityTimetableBinding.inflate(layoutInflater)
        setContentView(timetableBinding.root)

        timetablePagerAdapter = TimetablePagerAdapter(supportFragmentManager, this)

        timetableBinding.viewPager.apply {
            // Keeps up to three pages on each side of the current page created, so nearby pages
            // are not rebuilt when swiped to.
            offscreenPageLimit = 3
            adapter = timetablePagerAdapter
        }

        // Set after the adapter is attached, so index 1 selects the adapter's second page rather
        // than the first.
        timetableBinding.viewPager.currentItem = 1
    }

    companion object {

        /**
         * Static, so its contents outlive activity recreation and are seen by every
         * TimetableActivity.
         */
        @JvmField
        var mapOfSparseArrays = HashMap<Int, SparseArray<List<Timetable>>>()
        var viewPager: ViewPager? = null

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TimetableActivity::class.java))
        }
    }
}
