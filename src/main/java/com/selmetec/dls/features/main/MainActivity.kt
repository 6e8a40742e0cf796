/*
 * Runs the app's main screen: a grid of tiles fed by MainViewModel, plus a side navigation drawer
 * whose items open the other feature screens. onCreate builds the views, sets the starting menu
 * visibilities and subscribes to the view model's LiveData. The observers then adjust the drawer
 * menu, swap the grid adapter and feed it user data as values arrive. A drawer selection goes
 * through a rebuilt id-to-action map, with a separate check for the finances item that may ask for
 * a PIN first. onResume sends the user to login when no user is stored.
 */
package com.selmetec.dls.features.main

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.data.User
import com.selmetec.dls.databinding.ActivityMainBinding
import com.selmetec.dls.databinding.DrawerHeaderMainBinding
import com.selmetec.dls.features.GridSpaceDecoration
import com.selmetec.dls.features.attendance.AttendanceActivity
import com.selmetec.dls.features.borrowedbooks.BorrowedBooksActivity
import com.selmetec.dls.features.calendar.CalendarDataActivity
import com.selmetec.dls.features.chat.ChatSessionsActivity
import com.selmetec.dls.features.exams.ExamsActivity
import com.selmetec.dls.features.finance.FinanceActivity
import com.selmetec.dls.features.finance.pin.FinancePin
import com.selmetec.dls.features.finance.pin.FinancePinDialog
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsActivity
import com.selmetec.dls.features.learningsupport.faq.FaqCoursesActivity
import com.selmetec.dls.features.learningsupport.schedule.ScheduleActivity
import com.selmetec.dls.features.library.LibraryActivity
import com.selmetec.dls.features.login.LoginActivity
import com.selmetec.dls.features.mailbox.MailboxActivity
import com.selmetec.dls.features.materiallinks.MaterialLinksActivity
import com.selmetec.dls.features.materials.MaterialMainActivity
import com.selmetec.dls.features.optionalcoursesselection.OptionalCoursesSelectionActivity
import com.selmetec.dls.features.support.SendEmailActivity
import com.selmetec.dls.features.thesis.ThesisActivity
import com.selmetec.dls.features.timetable.TimetableActivity
import com.selmetec.dls.features.userservices.competencies.CompetentCoursesActivity
import com.selmetec.dls.features.userservices.learning_diary.LearningDiaryActivity
import com.selmetec.dls.features.userservices.notes.NoteCoursesActivity
import com.selmetec.dls.features.userservices.remaining_obligations.RemainingObligationsActivity
import com.selmetec.dls.features.userservices.statisticsnew.StatisticsNewActivity
import com.selmetec.dls.gcm.DeleteTokenTask
import com.selmetec.dls.ui.AppSettingsActivity
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.StudentCommunicationActivity
import com.selmetec.dls.ui.courselist.CoursesActivity
import com.selmetec.dls.ui.personalrecord.PersonalRecordActivity
import com.google.firebase.messaging.FirebaseMessaging
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import com.facebook.login.LoginManager
import com.facebook.FacebookSdk
import com.squareup.picasso.Picasso
import com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MainActivity : BaseActivity(), OnNavigationItemSelectedListener {

    /**
     * Inflated in onCreate. Every other method reaches the drawer, menu, grid and progress bar
     * through it, so none of them may run before onCreate.
     */
    private lateinit var mainActivityBinding: ActivityMainBinding
    /**
     * Bound to the drawer header in onCreate. The name label and profile image it holds are
     * written by the user observer and by setProfileImage.
     */
    private lateinit var headerBindings: DrawerHeaderMainBinding

    /**
     * Grid column count from resources. It is read in onCreate and again on every configuration
     * change, so it can differ per orientation or screen size.
     */
    private var GRID_SPAN = 0
    /**
     * Spacing in whole pixels from a dimension resource. getDimension returns a float, which toInt
     * truncates, so 12.75 becomes 12.
     */
    private var SPACE_DECOR = 0

    var crashlytics: FirebaseCrashlytics =
        FirebaseCrashlytics.getInstance()
    private lateinit var mainViewModel: MainViewModel

    private lateinit var adapter: MainItemsAdapter
    /**
     * Maps a drawer menu item id to the action that opens its screen. It is filled by
     * setActivitiesActionMap and read by startFromActivitiesActionMap.
     */
    private val activitiesActionMap = mutableMapOf<Int, Runnable>()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts with no extras, so the activity depends on the stored user in app.student,
            // which onResume checks.
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) {
            // Used as the logout dialog's negative button handler. The clicked button is ignored.
            dialog.dismiss()
        }

        @JvmStatic
        fun onHeaderClick(activity: MainActivity, view: View) {
            // Bound to the drawer header view in onCreate. Tapping the header opens the personal
            // record screen.
            activity.startActivity(Intent(activity, PersonalRecordActivity::class.java))
        }
    }

    // Installs the WebView provider instance through reflection when the factory has none yet.
    private fun hookWebView() {
        var sProviderInstanceField: Field?
        var mProviderInstance: Any?
        try {
            val factoryClass = Class.forName("android.webkit.WebViewFactory")
            sProviderInstanceField = factoryClass.getDeclaredField("sProviderInstance")
            sProviderInstanceField.isAccessible = true
            // The field is static, so it is read with a null receiver. A non-null value means a
            // provider already exists and nothing is replaced.
            mProviderInstance = sProviderInstanceField.get(null)
            if (mProviderInstance != null) {
                Log.i("WebView Logs", "sProviderInstance isn't null")
                return
            }

            // On API 31 and above, the method returns here without touching the factory.
            if (Build.VERSION.SDK_INT >= 31) {
                Log.i("WebView Logs", "Don't need to Hook WebView")
                return
            }
            val getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass")
            getProviderClassMethod.isAccessible = true
            // getProviderClass is static, so the receiver passed to invoke is not used.
            val providerClass = getProviderClassMethod.invoke(factoryClass) as Class<*>
            val delegateClass = Class.forName("android.webkit.WebViewDelegate")
            val delegateConstructor: Constructor<*> = delegateClass.getDeclaredConstructor()
            delegateConstructor.isAccessible = true
            val chromiumMethodName =
                factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD")
            chromiumMethodName.isAccessible = true
            // A value that is missing or not a String becomes null through the safe cast, and the
            // name then falls back to "create".
            var chromiumMethodNameStr = chromiumMethodName.get(null) as? String
            if (chromiumMethodNameStr == null) {
                chromiumMethodNameStr = "create"
            }
            // Looks up the public factory method that takes a WebViewDelegate. It is invoked
            // statically with a new delegate built through its private constructor.
            val staticFactory = providerClass.getMethod(chromiumMethodNameStr, delegateClass)
            mProviderInstance =
                staticFactory.invoke(null, delegateConstructor.newInstance())
            if (mProviderInstance != null) {
                // Storing the instance in the static field lets later provider lookups find it
                // instead of the factory creating one.
                sProviderInstanceField.set(null, mProviderInstance)
                Log.i("WebView Logs", "Hook success!")
            } else {
                Log.i("WebView Logs", "Hook failed!")
            }
        } catch (e: java.lang.Exception) {
            // Any reflection failure is only logged as a warning. The method then returns without
            // setting a provider.
            Log.w("WebView Logs", e)
        }
    }

    private fun logOut() {
        // The confirmation dialog is the only place logout happens. Cancelling it leaves all state
        // untouched.
        AlertDialog.Builder(this).apply {
            setTitle(R.string.app_name)
            setMessage(R.string.personal_record_confirm_logout)
            setIcon(R.mipmap.ic_launcher)
            setPositiveButton(R.string.yes) { dialog, _ ->
                (applicationContext as DlsApp).userClearData()
                // The push token is fetched asynchronously, and it is deleted on the server only
                // if that fetch succeeds. The screen switch below does not wait for it.
                FirebaseMessaging.getInstance().token.addOnSuccessListener {
                    DeleteTokenTask(this@MainActivity).execute(it)
                }
                // Facebook logout is attempted only when that SDK was initialized, so email-only
                // sessions skip it.
                if (FacebookSdk.isInitialized()) {
                    LoginManager.getInstance().logOut()
                }
                caLogoDrawable = null
                // Login is started before this activity finishes, so the user lands on the login
                // screen rather than leaving the app.
                LoginActivity.start(this@MainActivity)
                finish()
            }
            setNegativeButton(R.string.no) { dialog, which -> dismissDialog(dialog, which) }
            show()
        }
    }

    private fun setActivitiesActionMap() {
        // Each entry pairs a menu id with a lambda. The finances item is absent and is handled by
        // startFinanceActivity.
        mapOf(
            R.id.drawer_main_settings to { startActivity(Intent(this, AppSettingsActivity::class.java)) },
            R.id.remaining_duties_item to { RemainingObligationsActivity.start(this) },
            R.id.drawer_main_materials to { MaterialMainActivity.start(this) },
            R.id.drawer_main_timetable to { TimetableActivity.start(this) },
            R.id.drawer_main_attendance to { AttendanceActivity.start(this) },
            R.id.drawer_main_selection_optional_courses to { OptionalCoursesSelectionActivity.start(this) },
            R.id.drawer_main_thesis to { ThesisActivity.start(this) },
            R.id.notes_item to { NoteCoursesActivity.start(this) },
            R.id.learning_diary_item to { LearningDiaryActivity.start(this) },
            R.id.drawer_main_calendar to { CalendarDataActivity.start(this) },
            R.id.statistics_item to { StatisticsNewActivity.start(this) },
            R.id.competences_item to { CompetentCoursesActivity.start(this) },
            R.id.faq_item to { FaqCoursesActivity.start(this) },
            R.id.schedule_item to { ScheduleActivity.start(this) },
            R.id.drawer_main_library to { LibraryActivity.start(this) },
            R.id.student_communication_item to { StudentCommunicationActivity.start(this) },
            R.id.drawer_main_exams to { ExamsActivity.start(this) },
            R.id.drawer_main_grade_statistics to { GradesStatisticsActivity.start(this) },
            R.id.drawer_main_borrowed_books to { BorrowedBooksActivity.start(this) },
            R.id.drawer_main_material_links to { MaterialLinksActivity.start(this) },
            R.id.drawer_main_courses to { startActivity(Intent(this, CoursesActivity::class.java)) },
            R.id.drawer_main_messages to { startActivity(Intent(this, MailboxActivity::class.java)) },
            R.id.drawer_main_chat to { startActivity(Intent(this, ChatSessionsActivity::class.java)) },
            R.id.drawer_main_logout to { logOut() },
            R.id.drawer_main_ccd to { startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.jobs-portal.example/"))) },
            R.id.drawer_main_support to { startActivity(Intent(this, SendEmailActivity::class.java).putExtra("chat_option", false)) }
        ).forEach {
            // Wraps each lambda in a Runnable. Because this runs on every selection, existing keys
            // are overwritten rather than duplicated.
            activitiesActionMap[it.key] = Runnable { it.value.invoke() }
        }
    }

    private fun setCrashlyticsKeys(user: User) {
        // Attaches the user's identity to crash reports sent by Crashlytics.
        crashlytics.setCustomKey("email", user.email)
        crashlytics.setCustomKey("username", user.username)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The theme flag defaults to false when the preference was never written.
        val isDark = sharedPreferences.getBoolean("is_dark_theme", false)
        crashlytics.setCustomKey("isDark", isDark.toString())
    }

    private fun setFinancesMenuItemVisibility(visibility: Boolean) {
        // findItem is dereferenced directly here, so the finances id must exist in the drawer
        // menu.
        mainActivityBinding.navigationView.menu.findItem(R.id.drawer_main_finances).isVisible =
            visibility
    }

    private fun setMenuItemsVisibility(itemsPairs: List<Pair<Int, Boolean>>) {
        itemsPairs.forEach {
            // Each pair is (menu item id, visible). For example, (R.id.schedule_item, false) hides
            // the schedule entry.
            mainActivityBinding.navigationView.menu.findItem(it.first).isVisible = it.second
        }
    }

    private fun setProfileImage(user: User) {
        // The image loads only while the refresh flag is set. Clearing it at the end means later
        // resumes skip the reload until something sets the flag again.
        if (user.refreshProfileImage && user.hasProfileImage()) {
            val t = Picasso.get().load(user.profileImageUrl)
            t.into(headerBindings.studentProfileImage)
            user.refreshProfileImage = false
        }
    }

    private fun startFinanceActivity(item: MenuItem) {
        // Returns early in effect for every other item, because both this and the action map run
        // on each selection.
        if (item.itemId == R.id.drawer_main_finances) {
            val pin = mainViewModel.financePinLiveData.value
            // A loaded PIN whose session is not logged in brings up the PIN dialog. A null PIN or
            // a logged-in one opens the finance screen directly. While the PIN is null,
            // updateFinancePin also keeps the item hidden.
            if (pin != null && !pin.loggedIn) {
                FinancePinDialog().show(supportFragmentManager, FinancePinDialog::class.java.simpleName)
            } else {
                FinanceActivity.start(this)
            }
        }
    }

    private fun startFromActivitiesActionMap(item: MenuItem) {
        // Ids with no entry, such as the finances item, do nothing here.
        activitiesActionMap[item.itemId]?.run()
    }

    private fun toggleDrawer() {
        // Invoked from the home button in onOptionsItemSelected, so one button both opens and
        // closes the drawer.
        if (mainActivityBinding.drawerLayout.isDrawerOpen(GravityCompat.START))
            mainActivityBinding.drawerLayout.closeDrawers()
        else
            mainActivityBinding.drawerLayout.openDrawer(GravityCompat.START)
    }

    internal fun updateFinancePin(financePin: FinancePin?) {
        // The finances entry is visible exactly when a PIN object has been loaded. A null PIN
        // hides it.
        setFinancesMenuItemVisibility(financePin != null)
    }

    internal fun updateMaterialLinks(bool: Boolean?) {
        // The safe call tolerates a menu without this item. A null value hides the entry.
        mainActivityBinding.navigationView.menu.findItem(R.id.drawer_main_material_links)
            ?.isVisible = bool ?: false
    }

    internal fun updateUserInfo(userInfoHolder: IntArray) {
        // Hides the spinner that onCreate shows, once the first user info arrives.
        mainActivityBinding.progressBar.visibility = View.GONE
        // Writes to the current adapter, which may be the school adapter swapped in by the user
        // observer.
        adapter.updateData(userInfoHolder)
    }

    override fun onBackPressed() {
        // Back first closes an open drawer, and only a second press leaves the screen.
        if (mainActivityBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mainActivityBinding.drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The span is recomputed so the grid's column count follows the new configuration's
        // resource values.
        GRID_SPAN = resources.getInteger(R.integer.main_grid_span_count)
        SPACE_DECOR =
            resources.getDimension(R.dimen.recycler_view_space_decoration).toInt()

        (mainActivityBinding.recyclerView.layoutManager as GridLayoutManager).spanCount = GRID_SPAN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before setContentView and before any other member uses
        // mainActivityBinding.
        mainActivityBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mainActivityBinding.root)
        // Routes uncaught exceptions on the main thread to the app-wide handler.
        Thread.currentThread().uncaughtExceptionHandler = app.globalExceptionHandler

        GRID_SPAN = resources.getInteger(R.integer.main_grid_span_count)
        SPACE_DECOR = resources.getDimension(R.dimen.recycler_view_space_decoration).toInt()

        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        // The grid starts with the default tiles. The user observer may replace this adapter for
        // school students.
        adapter = MainItemsAdapter(mainViewModel.getMainItems())
        mainActivityBinding.recyclerView.adapter = adapter
        // Uses the span read just above, so GRID_SPAN must be loaded first.
        mainActivityBinding.recyclerView.layoutManager = GridLayoutManager(this, GRID_SPAN)
        mainActivityBinding.recyclerView.addItemDecoration(
            GridSpaceDecoration(SPACE_DECOR)
        )

        // First child of the navigation view's header container
        val headerView = mainActivityBinding.navigationView.getHeaderView(0)
        // Bound before the observers run, because they write the name and profile image into this
        // header.
        headerBindings = DrawerHeaderMainBinding.bind(headerView)
        headerView.setOnClickListener { onHeaderClick(this, it) }

        // Shows a menu icon as the home button, which onOptionsItemSelected maps to toggleDrawer.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp)
        // Shown until updateUserInfo receives the first user info.
        mainActivityBinding.progressBar.visibility = View.VISIBLE

        // Sends drawer taps to onNavigationItemSelected.
        mainActivityBinding.navigationView.setNavigationItemSelectedListener(this)

        // These are the initial visibilities: exams shown, the library as the login stored it, the
        // other listed items hidden. Observers below may change other menu items later.
        setMenuItemsVisibility(
            listOf(
                R.id.competences_item to false,
                R.id.learning_diary_item to false,
                R.id.schedule_item to false,
                R.id.drawer_main_library to PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean(getString(R.string.preference_library_enabled), false),
                R.id.drawer_main_exams to true
            )
        )

        // Sets the name immediately from the stored student, before any LiveData emits.
        headerBindings.studentProfileName.text = app.student.name

        // A null user changes nothing. Visibility changes made here come after the initial
        // settings above, so they take precedence.
        mainViewModel.userLiveData.observe(this) { user ->
            user?.let {
                // A traditional student gets the traditional group, and neither attendance nor
                // optional-course selection.
                if (user.isTraditional()) {
                    mainActivityBinding.navigationView.menu.setGroupVisible(
                        R.id.drawer_main_traditional_group,
                        true
                    )
                    mainActivityBinding.navigationView.menu.findItem(
                        R.id.drawer_main_attendance
                    ).isVisible = false
                    mainActivityBinding.navigationView.menu.findItem(
                        R.id.drawer_main_selection_optional_courses
                    ).isVisible = false
                } else
                    mainActivityBinding.navigationView.menu.setGroupVisible(
                        R.id.drawer_main_traditional_group,
                        false
                    )
                // A school student's grid holds the school tiles instead.
                if (user.isSchoolStudent()) {
                    // Replaces the adapter rather than updating it, so the school tile list gets
                    // its own adapter instance.
                    adapter = MainItemsAdapter(mainViewModel.schoolMainItems)
                    mainActivityBinding.recyclerView.adapter = adapter
                    // The new adapter starts without user data, so the last loaded info is
                    // re-applied. Otherwise the grid would stay without it until the next
                    // emission.
                    mainViewModel.userInfoLiveData.value?.let { adapter.updateData(it) }
                }
                if (user.hasProfileImage()) {
                    val t = Picasso.get().load(user.profileImageUrl)
                    // The placeholder shows while the image loads.
                    t.placeholder(R.drawable.no_profile_image)
                    t.into(headerBindings.studentProfileImage)
                }
            }
        }
        // Each emission hides the progress bar and refreshes the tiles.
        mainViewModel.userInfoLiveData.observe(this) {
            updateUserInfo(it)
        }

        // Drives the visibility of the material links entry.
        mainViewModel.isMaterialLinksActive.observe(this) {
            updateMaterialLinks(it)
        }

        // Drives the visibility of the finances entry. It also supplies the PIN state that
        // startFinanceActivity reads.
        mainViewModel.financePinLiveData.observe(this) {
            updateFinancePin(it)
        }

        // Triggers loading of the finance PIN. The result arrives through financePinLiveData,
        // observed just above.
        mainViewModel.getFinancePin()

        Log.d("fbSDKver", "16.3.0")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only delegates to the base class, adding no menu items of its own.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The map is rebuilt before each lookup, so it is always filled when
        // startFromActivitiesActionMap reads it.
        setActivitiesActionMap()
        startFromActivitiesActionMap(item)
        // Runs after the map lookup, and acts only for the finances item.
        startFinanceActivity(item)
        mainActivityBinding.drawerLayout.closeDrawers()
        // Always reports the selection as handled and closes the drawer, whichever item was
        // chosen.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.close -> {
                // Reuses the back logic: closes the drawer if it is open, otherwise leaves the
                // screen.
                onBackPressed()
                true
            }
            android.R.id.home -> {
                toggleDrawer()
                true
            }
            else -> {
                // Unhandled ids return false without calling the base class.
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val user = app.student.user
        // With no stored user, the activity opens login and finishes. This also covers returning
        // to it after logout.
        if (user == null) {
            LoginActivity.start(this)
            finish()
            return
        } else {
            // Runs on every resume, but the image reloads only when the user's refresh flag is
            // set.
            setProfileImage(user)
            setCrashlyticsKeys(user)
        }
    }

}
