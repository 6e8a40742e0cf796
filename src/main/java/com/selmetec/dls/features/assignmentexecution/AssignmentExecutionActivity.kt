/*
 * Shows one assignment in three tabs (details, answer and file) and lets the user submit a written
 * answer. onCreate takes the Assignment passed by startFromCalendar, builds the view model with a
 * repository and the app's executor, and asks it to load the assignment by id. When a Success
 * state arrives, the returned JSON fills the shared assignment and the activity's intent extras,
 * and only then is the layout set and the tab pager wired. Submitting goes from the options menu
 * to a confirmation dialog and then to sendAssignment, which reads the answer field and posts
 * through the view model's separate save holder.
 */
package com.selmetec.dls.features.assignmentexecution

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.util.JSONTools
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject

class AssignmentExecutionActivity : BaseActivity() {

    /**
     * Set only in onCreate, before any observer or menu callback can use it.
     */
    private lateinit var assignmentViewModel: AssignmentViewModel
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var progressBar: ProgressBar? = null
    /**
     * Holds the passed assignment, overwritten field by field when the detail load succeeds.
     */
    var assignment: Assignment? = null

    // Wraps the content in an HTML page that loads the portal stylesheet for the current theme
    private fun makeProperHtmlPageWithCss(content: String): String {
        // Reads the "is_dark_theme" preference, false when unset, to choose between the dark-mode
        // and normal stylesheet paths.
        val isDarkTheme = PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("is_dark_theme", false)
        val colorTheme = if ("its" == "la") "itaro" else "its"
        return "<!DOCTYPE html><html lang=\"en\"><head>" +
                (if (isDarkTheme) "<link href=\"https://www.learning.example/dl/portal/views/default/css-dark-mode/style-$colorTheme.css\" rel=\"stylesheet\">" else "<link href=\"https://www.learning.example/dl/portal/views/default/css/style-$colorTheme.css\" rel=\"stylesheet\">") +
                "</head><body>$content</body></html>"
    }

    private fun finishAssignmentDialog() {
        val finishDialog = AlertDialog.Builder(this)
        finishDialog.setTitle(getString(R.string.app_name))
        finishDialog.setIcon(R.mipmap.ic_launcher)
        finishDialog.setMessage(getString(R.string.assignment_finish_confirm))
        // Only the positive answer leads on to sending; the negative one just closes the dialog.
        finishDialog.setPositiveButton(getString(R.string.yes)) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            sendAssignment()
        }
        finishDialog.setNegativeButton(getString(R.string.no)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        finishDialog.show()
    }

    private fun sendAssignment()
    {
        val assignmentEditAnswer = findViewById<EditText>(R.id.editAssignmentAnswerContent)
        // A missing field gives an empty answer, which the next check rejects.
        assignment!!.answer = assignmentEditAnswer?.text?.toString() ?: ""
        if(assignment!!.answer.isEmpty())
        {
            val errorAlertDialog = AlertDialog.Builder(this)
            errorAlertDialog.setTitle(getString(R.string.app_name))
            errorAlertDialog.setIcon(R.mipmap.ic_launcher)
            errorAlertDialog.setMessage(getString(R.string.assignment_answer_must_enter))
            errorAlertDialog.setPositiveButton(getString(R.string.ok), null)
            errorAlertDialog.show()
            return
        }

        // The progress bar stays visible until the observer below receives a state.
        progressBar!!.visibility = View.VISIBLE
        // The send result is posted to the save holder, not to the load holder.
        val assignmentExecutionData = assignmentViewModel.assignmentSaveExecutionLiveData
        // Each call adds another observer for this activity. Any state hides the progress bar;
        // Success shows the confirmation and an error its message.
        assignmentExecutionData.observe(this) {
            progressBar!!.visibility = View.GONE
            if (it is UiState.Error) {
                Toast.makeText(this, it.getMessage(this), Toast.LENGTH_SHORT).show()
            }
            if(it is UiState.Success) {
                val finishAlertDialog = AlertDialog.Builder(this)
                finishAlertDialog.setTitle(getString(R.string.app_name))
                finishAlertDialog.setIcon(R.mipmap.ic_launcher)
                finishAlertDialog.setMessage(getString(R.string.assignment_finish_sent))
                finishAlertDialog.setCancelable(false)
                finishAlertDialog.setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    finish()
                }
                finishAlertDialog.show()
            }
        }
        // Sent after the observer is registered, with the id taken from the loaded details.
        assignmentViewModel.getAssignmentSendTask(assignment!!.answer, assignment!!.id)
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // Same key that startFromCalendar writes.
            assignment = bundle.getSerializable("assignment") as Assignment?
        }
        title = getString(R.string.calendar_assignments)

        // The application context must be a DlsApp; it supplies the executor handed to the view
        // model factory.
        val app = getApplicationContext() as DlsApp
        val webApiManager = WebApiManager.get(app)
        val repository = AssignmentExecutionRepository.getInstance(webApiManager)
        val executor = app.executor

        val factory: ViewModelProvider.Factory = AssignmentViewModel.Factory(repository, executor)
        // ViewModelProvider keeps this view model across configuration changes, so a recreated
        // activity gets the same LiveData holders.
        assignmentViewModel = ViewModelProvider(this, factory).get(AssignmentViewModel::class.java)

        val assignmentData = assignmentViewModel.assignmentExecutionLiveData
        // States other than Success are ignored here, so nothing on screen changes while loading
        // or after a failed load.
        assignmentData.observe(this) { uiState: UiState<JSONObject>? ->
            if (uiState is UiState.Success) {

                val jsonObjectResult = (uiState as UiState.Success<JSONObject>).data.optJSONObject("result")

                // If "result" or "istorija_assignment" is absent, the fields keep their passed
                // values, but the layout below is still set up.
                if (jsonObjectResult != null) {
                    if (jsonObjectResult.has("istorija_assignment")) {
                        val assignmentDetails = jsonObjectResult.optJSONObject("istorija_assignment")
                        if (assignmentDetails != null) {
                            assignment?.name = JSONTools.getString(assignmentDetails, "nazivAssignmenta")
                            // The question text is wrapped as a full HTML page with the theme
                            // stylesheet before it is stored.
                            assignment?.description = makeProperHtmlPageWithCss(JSONTools.getString(assignmentDetails, "pitanje"))
                            assignment?.answer = JSONTools.getString(assignmentDetails, "odgovor")
                            assignment?.status = JSONTools.getInt(assignmentDetails, "status")
                            // Only the value 1 counts as accepted; a missing key defaults to 0,
                            // giving false.
                            assignment?.accepted = JSONTools.getInt(assignmentDetails, "prihvacen", 0) == 1
                            assignment?.fileName = JSONTools.getString(assignmentDetails, "fajlNaziv", "")
                            assignment?.fileSize = JSONTools.getInt(assignmentDetails, "fajlVelicina")
                            // Derived from the file name: a missing "fajlNaziv" defaults to "", so
                            // fileUploaded is false.
                            assignment?.fileUploaded = assignment!!.fileName.isNotEmpty()
                            assignment?.dataLoaded = true
                            assignment?.filePath = JSONTools.getString(assignmentDetails, "linkFajla")
                            assignment?.id = JSONTools.getInt(assignmentDetails, "IDIAssignment")

                            // The loaded values are also written into this activity's own intent,
                            // so anything reading getIntent later sees the loaded data rather than
                            // only the passed object.
                            getIntent().putExtra("assignmentName", assignment?.name)
                            getIntent().putExtra("assignmentDescription", assignment?.description)
                            getIntent().putExtra("assignmentAnswer", assignment?.answer)
                            getIntent().putExtra("assignmentStatus", assignment?.status)
                            getIntent().putExtra("assignmentFileUpload", assignment?.fileUploaded)
                            getIntent().putExtra("assignmentFileName", assignment?.fileName)
                            getIntent().putExtra("assignmentFilePath", assignment?.filePath)
                            getIntent().putExtra("assignmentId", assignment?.id)
                        }
                    }
                }

                // Rebuilds the menu so the send item's visibility reflects the status just loaded.
                invalidateOptionsMenu()
                // The layout is set only after a successful load, so tabLayout, viewPager and
                // progressBar stay null until then; each later Success sets the layout and adapter
                // again.
                setContentView(R.layout.activity_assignment_execution)
                tabLayout = findViewById(R.id.tab_layout)
                viewPager = findViewById(R.id.view_pager)
                progressBar = findViewById(R.id.progressBar)
                val tabTitles = arrayOf(getString(R.string.assignment_details_title), getString(R.string.assignment_answer_title), getString(R.string.assignment_file_title))
                // Indexes line up with tabTitles; TabAdapter maps each layout id to its fragment.
                val tabLayoutIds = intArrayOf(R.layout.fragment_assignment_execution_details, R.layout.fragment_assignment_execution_answer, R.layout.fragment_assignment_execution_file)
                viewPager!!.adapter = TabAdapter(supportFragmentManager, tabTitles, tabLayoutIds)

                // The first child of the TabLayout is cast to LinearLayout to draw a 1x1 gray
                // divider between tabs with 10 pixels of divider padding.
                val linearLayout = tabLayout!!.getChildAt(0) as LinearLayout
                linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                val drawable = GradientDrawable()
                drawable.setColor(Color.GRAY)
                drawable.setSize(1, 1)
                linearLayout.dividerPadding = 10
                linearLayout.dividerDrawable = drawable
                tabLayout!!.setupWithViewPager(viewPager)
            }
        }
        // Runs on every onCreate, so a recreated activity requests the details again.
        assignmentViewModel.getAssignmentDataTask(assignment!!.id)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_assignment_execution, menu)

        val submitMenu = menu.findItem(R.id.menu_assignment_execution_send)
        // Status 0 hides the send item; any other status, such as 2, shows it.
        submitMenu.isVisible = assignment!!.status != 0

        return true
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.menu_assignment_execution_send) {
            finishAssignmentDialog()
        }

        // The super result is returned, so selecting send does not report the event as consumed
        // here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The page count comes from the title array, and each page's fragment is chosen by the layout
     * id at the same index.
     */
    inner class TabAdapter(fm: FragmentManager?, private val titleList: Array<String>, private val layoutList: IntArray) : FragmentPagerAdapter(
        fm!!
    ) {
        override fun getCount(): Int {
            return titleList.size
        }

        override fun getItem(position: Int): Fragment {
            var frag: Fragment? = null
            // Any layout id outside these three leaves frag null, and the !! then throws
            // NullPointerException.
            when (layoutList[position]) {
                R.layout.fragment_assignment_execution_details -> frag = AssignmentExecutionFragmentDetails()
                R.layout.fragment_assignment_execution_answer -> frag = AssignmentExecutionFragmentAnswer()
                R.layout.fragment_assignment_execution_file -> frag = AssignmentExecutionFragmentFile()
            }
            return frag!!
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Titles are upper-cased with the configuration locale, so "Details" shows as
            // "DETAILS".
            return titleList[position].uppercase(resources.configuration.locale)
        }
    }

    companion object {
        // Entry point of the AssignmentIndexClickListener dispatcher.
        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Puts the assignment under the "assignment" key that onCreate reads; a null assignment
         * makes the later id access in onCreate throw.
         */
        fun startFromCalendar(context: Context, assignment: Assignment?) {
            val assignmentDetailsIntent = Intent(context, AssignmentExecutionActivity::class.java)
            assignmentDetailsIntent.putExtra("assignment", assignment)
            context.startActivity(assignmentDetailsIntent)
        }
    }

}
