/*
 * Shows one module of a course, picked by index from the serialized course in the launching
 * intent, in a pager that has a second repository tab only when the module has a repository. The
 * activity also acts as the units fragment's cache: it keeps the units JSON and the id of the
 * module it belongs to in activity-private preferences, and onCreate wipes them so each launch
 * starts empty. The options menu offers the tasks screen only when the module has tests.
 */
package com.selmetec.dls.features.coursedetails.moduledetails

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.selmetec.dls.R
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.Module
import com.selmetec.dls.features.tasks.AllTasksActivity
import com.selmetec.dls.ui.BaseActivity
import com.google.android.material.tabs.TabLayout

/**
 * Implements UnitsFragment.Callbacks by backing the three cache members with this activity's
 * private preferences; cacheUnits stores the module id beside the JSON so a reader can compare
 * cachedModuleId with its own module before using cachedJsonUnits.
 */
class ModuleDetailsActivity : BaseActivity(), UnitsFragment.Callbacks {

    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null

    var course: Course? = null
    var moduleIndex = 0
    var module: Module? = null

    companion object {
        private const val MODULE_ID_KEY = "key_module_name"
        private const val UNITS_KEY = "key_units"

        /**
         * Extras are read back in onCreate under the same literal keys; course may be null here,
         * but onCreate dereferences it with !!, so callers need a non-null course whose moduleList
         * has moduleIndex.
         */
        fun start(context: Context, course: Course?, moduleIndex: Int) {
            val intent = Intent(context, ModuleDetailsActivity::class.java)
            intent.putExtra("extra_course", course)
            intent.putExtra("extra_module_index", moduleIndex)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_details)

        // Drop units cached for a previously opened module
        getPreferences(Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()

        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tab_layout)

        course = intent.getSerializableExtra("extra_course") as Course?
        moduleIndex = intent.getIntExtra("extra_module_index", 0)
        // moduleIndex defaults to 0 when the extra is missing; an index outside moduleList throws
        // here.
        module = course!!.moduleList[moduleIndex]

        // The number of titles sets the page count: hasRepo true gives two titles and two pages,
        // false gives one title and a single units page.
        val titles: Array<String> = if (module!!.hasRepo) {
            arrayOf(getString(R.string.module_details_units), getString(R.string.video_course_repository))
        } else {
            arrayOf(getString(R.string.module_details_units))
        }
        viewPager!!.adapter = ModuleDetailsPagerAdapter(supportFragmentManager, titles, course!!, moduleIndex, module!!.id)

        if (module!!.hasRepo) {
            // The tab strip is the first child of TabLayout; a 1x1 gray drawable shown with
            // SHOW_DIVIDER_MIDDLE draws a thin line between the two tabs, inset by 10 pixels.
            val tabStrip = tabLayout!!.getChildAt(0) as LinearLayout
            tabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val drawable = GradientDrawable()
            drawable.setColor(Color.GRAY)
            drawable.setSize(1, 1)
            tabStrip.dividerPadding = 10
            tabStrip.dividerDrawable = drawable

            tabLayout!!.setupWithViewPager(viewPager)
        } else {
            // With only one page the tabs are hidden and never linked to the pager.
            tabLayout!!.visibility = View.GONE
        }
    }

    override val cachedJsonUnits: String? get() {
        return getPreferences(Context.MODE_PRIVATE)
            .getString(UNITS_KEY, null)
    }

    /**
     * Returns -1 when no units have been cached since onCreate cleared the preferences.
     */
    override val cachedModuleId: Int get() {
        return getPreferences(Context.MODE_PRIVATE)
            .getInt(MODULE_ID_KEY, -1)
    }

    /**
     * apply writes to disk in the background, but the getters above see the new values at once
     * from the in-memory preferences.
     */
    override fun cacheUnits(json: String?) {
        getPreferences(Context.MODE_PRIVATE)
            .edit()
            .putString(UNITS_KEY, json)
            .putInt(MODULE_ID_KEY, module!!.id)
            .apply()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_module_details, menu)
        val item = menu.findItem(R.id.menu_module_details_tests)
        // The tests entry is shown only when testsSize is above zero.
        item.isVisible = module!!.testsSize > 0
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_module_details_tests) {
            val intent = Intent(this, AllTasksActivity::class.java)
            intent.putExtra("course", course)
            intent.putExtra("module", module)
            startActivity(intent)
        }
        // Calls super even after handling the tests item, so the base activity still sees every
        // selection.
        return super.onOptionsItemSelected(item)
    }
}
