/*
 * Shows a course's name and description in a list header and lists the tests of the course's first
 * module. Tapping a test opens TestDetailsActivity. onCreate reads the "course" extra, builds the
 * header, and wires the adapter to the shared testList. onResume gets CourseDetailsViewModel and,
 * only while testList is empty, observes its module LiveData. Each Success result is copied into
 * the course's moduleList and refills testList, then the adapter is notified. start launches this
 * screen with the course under the same key onCreate reads.
 */
package com.selmetec.dls.features.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.Module
import com.selmetec.dls.data.Test
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.coursedetails.CourseDetailsRepository
import com.selmetec.dls.features.coursedetails.CourseDetailsViewModel
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.adapter.AllTasksAdapter

class CourseTestDetailsActivity : BaseActivity() {

    var progressBar: ProgressBar? = null
    private lateinit var courseDetailsViewModel: CourseDetailsViewModel
    var course: Course? = null
      /**
       * The adapter keeps this same list instance, so the observer edits it in place instead of
       * replacing it.
       */
      var testList: MutableList<Any> = mutableListOf()
    var allTasksAdapter: AllTasksAdapter? = null
    private var listTests: ListView? = null
    private var layoutProgressBar: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coursetest_details)

        // The progress bar stays as laid out until the observer hides it on the first result.
        progressBar = findViewById(R.id.progressBar)
        listTests = findViewById(R.id.listCoursetestTests)

        val inflater = layoutInflater
        val headerView =
            inflater.inflate(
                R.layout.activity_coursetest_details_header,
                listTests,
                false
            ) as ViewGroup
        // The header is added as non-selectable and takes list position 0, so item positions
        // passed to the click listener are shifted by one.
        listTests!!.addHeaderView(headerView, null, false)

        val b = intent.extras
        if (b != null) {
            // The cast gives null when no "course" extra is present; the header and observer both
            // dereference it with !!.
            course = b.getSerializable("course") as Course?

            // Setting header
            var txtHeaderTitle =
                listTests!!.findViewById<View>(R.id.txtCoursetestDetailsName) as TextView
            txtHeaderTitle.text = course!!.name
            txtHeaderTitle.typeface = DlsApp.fonts.getLightTypeface()

            var txtHeaderDescription =
                listTests!!.findViewById<View>(R.id.txtCoursetestDetailsDescription) as TextView
            txtHeaderDescription.text = course!!.description
            txtHeaderDescription.typeface = DlsApp.fonts.getRegularTypeface()

            // Setting title
            setTitle(R.string.courses_title)
        }

        // Init ListView
        allTasksAdapter = AllTasksAdapter(this, R.layout.activity_coursetest_list, testList)

        listTests = findViewById(R.id.listCoursetestTests)
        listTests!!.adapter = allTasksAdapter
        listTests!!.setOnItemClickListener { parent, view, position, id ->
            val item = parent.getItemAtPosition(position)
            // Header taps return a non-Test item and are ignored by this check.
            if (item is Test) {
                val intent = Intent(this, TestDetailsActivity::class.java)
                intent.putExtra("test", item)
                intent.putExtra("course", course)
                startActivity(intent)
            }
        }

        // Empty view
        val txtListEmpty = findViewById<TextView>(R.id.txtCoursetestListEmptyNotice)
        txtListEmpty.visibility = View.GONE

        // Progress bar
        layoutProgressBar = findViewById(R.id.layoutCoursetestListProgressBar)
        // This layout is always hidden here; loading feedback comes only from progressBar.
        layoutProgressBar!!.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        val application = applicationContext as DlsApp
        // ViewModelProvider returns the same ViewModel for this activity on later resumes instead
        // of building a new one.
        courseDetailsViewModel = ViewModelProvider(
            this,
            CourseDetailsViewModel.Factory(
                CourseDetailsRepository.getInstance(WebApiManager.get(application)),
                application.executor
            )
        ).get(CourseDetailsViewModel::class.java)

        // Once tests are loaded, later resumes skip registering another observer.
        if (testList.isEmpty()) {
            courseDetailsViewModel.courseInfoLiveData.observe(this, Observer { result: UiState<List<Module>> ->
                progressBar!!.visibility = View.GONE

                if (result is UiState.Success) {
                    // The course's modules are replaced, so the course later passed to
                    // TestDetailsActivity carries the freshly loaded modules.
                    course!!.moduleList.clear()
                    course!!.moduleList.addAll(result.data)

                    // Cleared before refilling so a repeated Success does not duplicate rows.
                    testList.clear()

                    // Only the tests of the first module are listed
                    result.data.firstOrNull()?.let { testList.addAll(it.tests) }

                    allTasksAdapter!!.notifyDataSetChanged()

                    val txtListEmpty = findViewById<TextView>(R.id.txtCoursetestListEmptyNotice)

                    // The notice shows when there are no modules or the first module has no tests.
                    if (testList.isEmpty()) {
                        txtListEmpty.visibility = View.VISIBLE
                    }
                    else{
                        txtListEmpty.visibility = View.GONE
                    }
                }
            })
        }
    }

    companion object {
        fun start(context: Context,c:Course?) {
            val intent = Intent(context, CourseTestDetailsActivity::class.java)

            // The course travels as a Serializable extra under "course", matching what onCreate
            // reads and what the click handler forwards.
            intent.putExtra("course", c)

            context.startActivity(intent)
        }
    }
}
