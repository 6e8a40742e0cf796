/*
 * Shows a test's details (name, duration, question count, whether it may be taken) and starts the
 * test on request. onCreate picks the course, test and module from the saved state or the
 * launching intent. onResume loads the details through TestDetailsViewModel and fills the layout,
 * and the start button asks the same view model to start the test. On success it opens
 * TestExecutionActivity. Each request first sets methodIdentifier, because returnParameter reads
 * it to choose the request key. When timing is on, time between onResume and onPause is added to
 * the app-wide timer.
 */
package com.selmetec.dls.features.test

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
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
import com.selmetec.dls.ui.BaseActivity

class TestDetailsActivity : BaseActivity(), View.OnClickListener {
    var progressBar: ProgressBar? = null
    private var course: Course? = null
    var test: Test? = null
    private var module: Module? = null
    var isTimer = false
    /**
     * timer1 marks the last onResume and timer2 the last onPause, both in epoch milliseconds; they
     * are only used when isTimer is true.
     */
    var timer1: Long = 0
    var timer2: Long = 0
    /**
     * False while a start request is pending, so repeated taps on the start button send no second
     * request; Success or Error sets it back to true.
     */
    var isStartEnabled = true
    private lateinit var testDetailsViewModel: TestDetailsViewModel
    /**
     * lateinit, so returnParameter throws if it runs before this is first assigned; both callers
     * assign it just before the request.
     */
    private lateinit var methodIdentifier: String

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_details)
        progressBar = findViewById(R.id.progressBar)
        // The saved bundle uses the same keys that onSaveInstanceState writes, so a restored
        // screen gets back its test, course, module and timer flag.
        if (savedInstanceState != null) {
            val extras = savedInstanceState.getBundle("extras")
            if (extras != null) {
                course = extras.getSerializable("course") as Course?
                test = extras.getSerializable("test") as Test?
                module = extras.getSerializable("module") as Module?
                isTimer = extras.getBoolean("timer")
            }
        } else {
            // Neither companion launcher puts a "timer" extra, so getBoolean returns false for
            // them and timing stays off.
            val extras = intent.extras
            isTimer = extras!!.getBoolean("timer")
            course = extras.getSerializable("course") as Course?
            if (course != null) {
                // A single-test course carries no Test object, so one is built from the course's
                // historyId and typed SINGLE_TEST so that returnParameter picks the single-test
                // keys.
                if (course!!.singleTest) {
                    test = Test()
                    test!!.testModuleId = course!!.historyId
                    test!!.testType = Test.SINGLE_TEST
                } else if (course!!.courseTest) {
                    title = course!!.name
                    test = extras.getSerializable("test") as Test?
                } else {
                    title = course!!.name
                }
            }
            // Covers a course that is neither single nor course test, and startFromCalendar, which
            // sends only a test; module stays null unless the intent holds one.
            if (test == null) {
                test = extras.getSerializable("test") as Test?
                module = extras.getSerializable("module") as Module?
            }
        }
        // Details and buttons stay hidden and the start button inert until the loaded data arrives
        // in onResume.
        findViewById<View>(R.id.layoutTestDetails).visibility = View.GONE
        findViewById<View>(R.id.layoutTestDetailsBtnbar).visibility = View.GONE
        findViewById<View>(R.id.layoutTestDetailsStartBtn).setOnClickListener(null)
    }

    public override fun onResume() {
        super.onResume()

        if (isTimer) {
            timer1 = System.currentTimeMillis()
        }

        val app = applicationContext as DlsApp
        val webApiManager = WebApiManager.get(app)
        val repository = TestDetailsRepository.getInstance(webApiManager)
        val factory = TestDetailsViewModel.Factory(repository, app.executor)
        // ViewModelProvider returns the same view model for this activity on every resume, so
        // observers and data survive configuration changes.
        testDetailsViewModel = ViewModelProvider(this, factory).get<TestDetailsViewModel>(TestDetailsViewModel::class.java)

        // Loads details only once; after dataLoaded is set, later resumes skip the observer and
        // keep the start controls hidden.
        if (!test!!.dataLoaded) {
            progressBar!!.visibility = View.VISIBLE
            testDetailsViewModel.testDataLiveData.observe(
                    this,
                    Observer { state ->
                        progressBar!!.visibility = View.GONE
                        if (state is UiState.Success<*>) {
                            progressBar!!.visibility = View.GONE
                            val dlsTest = (state as UiState.Success<Test>).data
                            // Controls are switched from the delivered object's flags, while
                            // fillTestDetails reads the activity's own test field.
                            if (dlsTest.dataLoaded) {
                                test!!.dataLoaded = true
                                findViewById<View>(R.id.layoutTestDetails).visibility = View.VISIBLE
                                fillTestDetails()
                                findViewById<View>(R.id.layoutTestDetailsStartBtn).setOnClickListener(
                                        if (dlsTest.allowed) this else null)
                                findViewById<View>(R.id.layoutTestDetailsBtnbar).visibility =
                                        if (dlsTest.allowed && !dlsTest.notForTablet) View.VISIBLE else View.GONE
                                findViewById<View>(R.id.layoutTestDetailsJustOnce).visibility =
                                        if (dlsTest.allowed && dlsTest.testType == Test.MODULE_TEST) View.VISIBLE else View.GONE
                            }
                        }
                    }
            )
        } else {
            findViewById<View>(R.id.layoutTestDetailsStartBtn).setOnClickListener(null)
            findViewById<View>(R.id.layoutTestDetailsBtnbar).visibility = View.GONE
            findViewById<View>(R.id.layoutTestDetailsJustOnce).visibility = View.GONE
        }
        // Must be set before returnParameter runs on the next line; "getData" selects the data
        // keys.
        methodIdentifier = "getData"
        testDetailsViewModel.getTestDataLiveData(test!!.testType, returnParameter(), test!!)
    }

    private fun fillTestDetails() {
        val txtTestName = findViewById<TextView>(R.id.txtTestDetailsName)
        txtTestName.typeface = DlsApp.fonts.lightTypeface
        txtTestName.text = Html.fromHtml(test!!.name)
        val txtTestTime = findViewById<TextView>(R.id.txtTestDetailsTime)
        txtTestTime.typeface = DlsApp.fonts.regularTypeface
        txtTestTime.text = String.format(getString(R.string.test_details_time), test!!.maxTestDuration)
        val txtTestNumQuestions = findViewById<TextView>(R.id.txtTestDetailsNumQuestions)
        txtTestNumQuestions.typeface = DlsApp.fonts.regularTypeface
        txtTestNumQuestions.text = String.format(
                getString(R.string.test_details_num_questions),
                test!!.numberOfQuestions)
        // The "just once" note shows only for allowed module tests.
        findViewById<View>(R.id.layoutTestDetailsJustOnce).visibility =
                if (test!!.allowed && test!!.testType == Test.MODULE_TEST) View.VISIBLE else View.GONE
        if (!test!!.allowed) {
            findViewById<View>(R.id.layoutTestDetailsNotAllowed).visibility = View.VISIBLE
            val txtNotAllowed = findViewById<TextView>(R.id.txtTestDetailsNotAllowed)
            txtNotAllowed.text = getString(R.string.test_details_not_allowed)
            // The three parts below each pass through trimIndent, which drops the blank first and
            // last lines and the 20-space indent, so the text ends up as three lines: already
            // done, then points, then percentage, for example "80%".
            if (test!!.testType == Test.MODULE_TEST) {
                // Already finished test: show the earned points and percentage
                var notAllowedText: String
                notAllowedText = ("\n                    " +
                        getString(R.string.test_details_already_done) +
                        "\n                   \n                    ").trimIndent()
                notAllowedText += ("\n                    " +
                        String.format(
                                getString(R.string.test_finished_points),
                                test!!.pointsWon) +
                        "\n                    \n                    ").trimIndent()
                notAllowedText += String.format(
                        getString(R.string.test_finished_percentage),
                        test!!.percentageWon.toString() + "%")
                txtNotAllowed.text = notAllowedText
            }
        } else if (test!!.notForTablet) {
            findViewById<View>(R.id.layoutTestDetailsNotAllowed).visibility = View.VISIBLE
            val txtNotAllowed = findViewById<TextView>(R.id.txtTestDetailsNotAllowed)
            txtNotAllowed.text = getString(R.string.test_details_not_mobile)
        } else {
            findViewById<View>(R.id.layoutTestDetailsNotAllowed).visibility = View.GONE
        }
    }

    /**
     * Only course, module, test and the timer flag are kept; timers, isStartEnabled and
     * methodIdentifier start fresh after recreation.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        val extras = Bundle()
        extras.putSerializable("course", course)
        extras.putSerializable("module", module)
        extras.putSerializable("test", test)
        extras.putBoolean("timer", isTimer)
        outState.putBundle("extras", extras)
        super.onSaveInstanceState(outState)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.layoutTestDetailsStartBtn && isStartEnabled) {
            progressBar!!.visibility = View.VISIBLE
            val app = applicationContext as DlsApp
            val webApiManager = WebApiManager.get(app)
            val repository = TestDetailsRepository.getInstance(webApiManager)
            val factory = TestDetailsViewModel.Factory(repository, app.executor)
            testDetailsViewModel = ViewModelProvider(this, factory).get(TestDetailsViewModel::class.java)
            // Dropping earlier observers first leaves a single observer, so one result launches
            // the execution screen once.
            testDetailsViewModel.testLiveData.removeObservers(this)
            testDetailsViewModel.testLiveData.observe(
                    this,
                    Observer { state ->
                        // A value kept from an earlier start arrives while isStartEnabled is still true.
                        if (isStartEnabled) return@Observer
                        progressBar!!.visibility = View.GONE
                        // Other states keep the button disabled, so further taps are ignored until
                        // the request ends.
                        if (state is UiState.Success<*> || state is UiState.Error) {
                            isStartEnabled = true
                        }
                        if (state is UiState.Success<*>) {
                            if (!isFinishing) {
                                val intent = Intent(application, TestExecutionActivity::class.java)
                                intent.putExtra("test", (state as UiState.Success<Test>).data)
                                intent.putExtra("timer", isTimer)
                                startActivityForResult(
                                        intent,
                                        TestExecutionActivity.REQUEST_TEST)
                                // Marks the delivered test as no longer allowed once it has been
                                // launched.
                                state.data.allowed = false
                            }
                        } else if (state is UiState.Error) {
                            if (!isFinishing) {
                                val builder = AlertDialog.Builder(this@TestDetailsActivity)
                                builder.setTitle(getString(R.string.app_name))
                                builder.setIcon(R.mipmap.ic_launcher)
                                builder.setMessage(getString(R.string.test_details_unable_to_start))
                                builder.setPositiveButton(getString(R.string.ok), null)
                                builder.show()
                            }
                        }
                    }
            )
            // Set only after observe, which can hand over the kept value at once while this is
            // still true, so that value is skipped; setting it earlier would let an old result
            // relaunch the test.
            isStartEnabled = false
            methodIdentifier = "startTest"
            testDetailsViewModel.getTestLiveData(test!!.id, test!!.testType, returnParameter(), test!!)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The test execution screen asks to close this screen as well
        if (requestCode == TestExecutionActivity.REQUEST_TEST) {
            // Any other result keeps this screen open, and onResume then runs again.
            if (resultCode == TestExecutionActivity.RESULT_TEST_FINISHED) {
                finish()
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        // Adds whole seconds only, e.g. 12,345 ms becomes 12, and the remainder of each
        // resume-pause span is lost.
        if (isTimer) {
            timer2 = System.currentTimeMillis()
            (applicationContext as DlsApp).timer += ((timer2 - timer1) / 1000).toInt()
        }
    }

    // Request parameter identifying the test history record, chosen by test type and current request
    private fun returnParameter(): Map<String, Int> {
        // Holds at most one entry, keyed by test type and methodIdentifier, e.g. a MODULE_TEST
        // during "getData" gives MODULE_DATA_PARAMS mapped to testModuleId. COURSE_TEST sends
        // IDIKST instead, and an unmatched type or identifier returns an empty map.
        val m: MutableMap<String, Int> = mutableMapOf()
        when (test!!.testType) {
            Test.MODULE_TEST -> if (methodIdentifier == "startTest") {
                m[MODULE_TEST_PARAMS] = test!!.testModuleId
            } else if (methodIdentifier == "getData") {
                m[MODULE_DATA_PARAMS] = test!!.testModuleId
            }
            Test.UNIT_TEST -> if (methodIdentifier == "startTest") {
                m[UNIT_TEST_PARAMS] = test!!.testModuleId
            } else if (methodIdentifier == "getData") {
                m[UNIT_DATA_PARAMS] = test!!.testModuleId
            }
            Test.COURSE_TEST -> if (methodIdentifier == "startTest") {
                m[COURSE_TEST_PARAMS] = test!!.IDIKST
            } else if (methodIdentifier == "getData") {
                m[COURSE_DATA_PARAMS] = test!!.IDIKST
            }
            Test.SINGLE_TEST -> if (methodIdentifier == "startTest") {
                m[SINGLE_TEST_PARAMS] = test!!.testModuleId
            } else if (methodIdentifier == "getData") {
                m[SINGLE_DATA_PARAMS] = test!!.testModuleId
            }
        }
        return m
    }

    /**
     * The keys are sent as written; the "test" variants go with the start request and the "data"
     * variants with the detail load.
     */
    companion object {
        private const val UNIT_TEST_PARAMS = "data[params][parametri][IDIstorijaElement]"
        private const val UNIT_DATA_PARAMS = "data[params][data][IDIstorijaElement]"
        private const val MODULE_TEST_PARAMS = "data[params][parametri][IDIstorijaTestoviModul]"
        private const val MODULE_DATA_PARAMS = "data[params][data][IDIstorijaTestoviModul]"
        private const val COURSE_TEST_PARAMS = "data[params][parametri][IDIKST]"
        private const val COURSE_DATA_PARAMS = "data[params][data][IDIstorijaKursSadrziTest]"
        private const val SINGLE_TEST_PARAMS = "data[params][parametri][idIstorijaTest]"
        private const val SINGLE_DATA_PARAMS = "data[params][data][idIstorijaTest]"

        fun start(context: Context, course: Course?) {
            val intent = Intent(context, TestDetailsActivity::class.java)
            intent.putExtra("course", course)
            context.startActivity(intent)
        }

        /**
         * Starts with only a test and no course, so onCreate reads the test and module straight
         * from the intent.
         */
        fun startFromCalendar(context: Context, test: Test?) {
            val intent = Intent(context, TestDetailsActivity::class.java)
            intent.putExtra("test", test)
            context.startActivity(intent)
        }
    }
}
