/*
 * Robolectric tests of the screen reached after login. Each test logs a seeded user in through the
 * launcher, splash and login screens with logIn, then checks the drawer header name, the tile
 * texts, which drawer items are visible, and that each tile and drawer item starts the expected
 * activity. The ReplacementServer rule supplies the data the app fetches, and the AppHost drives
 * the activities; each test treats what settle returns as the screen now on top. The helper opens
 * checks that screen's class and then finishes activities until MainActivity is current again, so
 * every loop pass starts from the home screen. logIn is public and static because other feature
 * tests reuse it.
 */
package com.selmetec.dls.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.attendance.AttendanceActivity;
import com.selmetec.dls.features.borrowedbooks.BorrowedBooksActivity;
import com.selmetec.dls.features.calendar.CalendarDataActivity;
import com.selmetec.dls.features.calendartasks.CalendarTasksActivity;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.exams.ExamsActivity;
import com.selmetec.dls.features.finance.pin.FinancePinDialog;
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsActivity;
import com.selmetec.dls.features.learningsupport.faq.FaqCoursesActivity;
import com.selmetec.dls.features.learningsupport.schedule.ScheduleActivity;
import com.selmetec.dls.features.library.LibraryActivity;
import com.selmetec.dls.features.mailbox.MailboxActivity;
import com.selmetec.dls.features.materiallinks.MaterialLinksActivity;
import com.selmetec.dls.features.materials.MaterialMainActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.features.optionalcoursesselection.OptionalCoursesSelectionActivity;
import com.selmetec.dls.features.splash.SplashActivity;
import com.selmetec.dls.features.support.SendEmailActivity;
import com.selmetec.dls.features.thesis.ThesisActivity;
import com.selmetec.dls.features.timetable.TimetableActivity;
import com.selmetec.dls.features.userservices.competencies.CompetentCoursesActivity;
import com.selmetec.dls.features.userservices.learning_diary.LearningDiaryActivity;
import com.selmetec.dls.features.userservices.notes.NoteCoursesActivity;
import com.selmetec.dls.features.userservices.remaining_obligations.RemainingObligationsActivity;
import com.selmetec.dls.features.userservices.statisticsnew.StatisticsNewActivity;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.ui.AppSettingsActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;
import com.selmetec.dls.ui.StudentCommunicationActivity;
import com.selmetec.dls.ui.courselist.CoursesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home screen after login, its tiles and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own rule
     * object and its own host.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    /**
     * The static helpers take this host as a parameter rather than reading the field, since other
     * test classes call logIn with their own host.
     */
    private final AppHost host = new AppHost();

    /** Starts the app from the launcher and logs in on the login screen; returns the next screen. */
    public static Activity logIn(AppHost host, String username, String password) {
        // The launcher intent names SplashActivity explicitly, so the app starts as it would from
        // its icon; the screen that the first settle returns is then used as the login screen.
        host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        Activity login = host.settle();
        ((EditText) login.findViewById(R.id.loginUsernameEditText)).setText(username);
        ((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(password);
        // Clicking the button runs the same path a user takes. The second settle returns whatever
        // screen the login leads to: MainActivity for the distance-learning user, and the
        // code-of-honour screen for the other seeded user (see MedalOfHonorTest).
        login.findViewById(R.id.loginLoginButton).performClick();
        return host.settle();
    }

    /**
     * Visibility is read from the menu items, not from views, so hidden items can still be found
     * and triggered by id.
     */
    private static Menu drawer(Activity main) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    @Test
    public void homeShowsTheUsersNameTheServersCountsAndHerDrawerItems() {
        Activity main = logIn(host, "ana.petrovic", "ucenje2026");

        assertTrue(main instanceof MainActivity);
        // The user's full name sits in the first header view of the navigation drawer, not in the
        // main layout.
        TextView name = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.student_profile_name);
        assertEquals("Ana Petrovic", name.getText().toString());
        // Ana: 2 active courses, 3 open obligations, 2 unread messages, 2 upcoming live classes and
        // 2 upcoming chat consultations in the seed data.
        assertEquals(Arrays.asList("2", "Courses", "3", "Tasks", "2", "Messages", "2", "Live class",
                "2", "Live chat", "Calendar", "Video archive", "My downloads", "Documents", "DLS"), host.visibleTexts());
        // She has a finance account, a material links page and is a distance-learning student.
        assertTrue(drawer(main).findItem(R.id.drawer_main_finances).isVisible());
        assertTrue(drawer(main).findItem(R.id.drawer_main_material_links).isVisible());
        // The timetable item is hidden for this distance-learning user, the opposite of the
        // traditional student in the next test.
        assertFalse(drawer(main).findItem(R.id.drawer_main_timetable).isVisible());
    }

    @Test
    public void drawerOfATraditionalStudentWithoutFinancesOrMaterialLinks() {
        logIn(host, "marko.jovanovic", "kodeks2026");
        // The result of logIn is ignored because this user's login stops on the code-of-honour
        // screen. MainActivity is started directly on the session that login left, and the drawer
        // is read only after settle.
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();

        assertFalse(drawer(main).findItem(R.id.drawer_main_finances).isVisible());
        assertFalse(drawer(main).findItem(R.id.drawer_main_material_links).isVisible());
        assertTrue(drawer(main).findItem(R.id.drawer_main_timetable).isVisible());
        assertTrue(drawer(main).findItem(R.id.drawer_main_thesis).isVisible());
        // Attendance stays hidden for this user as well, while thesis and timetable are shown.
        assertFalse(drawer(main).findItem(R.id.drawer_main_attendance).isVisible());
    }

    @Test
    public void everyTileOpensItsScreen() {
        Activity main = logIn(host, "ana.petrovic", "ucenje2026");
        // In the order of MainViewModel.getMainItems: ids 100..105, 110, 106 (MainItemsAdapter).
        List<Class<?>> screens = Arrays.asList(CoursesActivity.class, CalendarTasksActivity.class,
                MailboxActivity.class, LiveClassSessionsActivity.class, ChatSessionsActivity.class,
                CalendarDataActivity.class, VideoArchiveActivity.class, MyDownloadsActivity.class);
        // A row that is off screen has no view holder, and findViewHolderForAdapterPosition would
        // return null for it. So each position is scrolled into view and settled before it is
        // looked up.
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < screens.size(); i++) {
            grid.scrollToPosition(i);
            host.settle();
            // i indexes both the grid and the screens list, so the list order must match the
            // adapter order named above. With 8 screens the loop clicks positions 0 through 7.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            // opens returns to the home screen before the next pass, so the next tile is clicked
            // on MainActivity and not on the screen just opened.
            opens(screens.get(i), "tile " + i);
        }
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        Activity main = logIn(host, "ana.petrovic", "ucenje2026");
        // LinkedHashMap keeps insertion order, so items are tried in the listed order and the
        // first one that misroutes fails the test. MailboxActivity is a value twice, but every key
        // is a distinct item id.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.drawer_main_settings, AppSettingsActivity.class);
        screens.put(R.id.remaining_duties_item, RemainingObligationsActivity.class);
        screens.put(R.id.drawer_main_materials, MaterialMainActivity.class);
        screens.put(R.id.drawer_main_timetable, TimetableActivity.class);
        screens.put(R.id.drawer_main_attendance, AttendanceActivity.class);
        screens.put(R.id.drawer_main_selection_optional_courses, OptionalCoursesSelectionActivity.class);
        screens.put(R.id.drawer_main_thesis, ThesisActivity.class);
        screens.put(R.id.notes_item, NoteCoursesActivity.class);
        screens.put(R.id.learning_diary_item, LearningDiaryActivity.class);
        screens.put(R.id.drawer_main_calendar, CalendarDataActivity.class);
        screens.put(R.id.statistics_item, StatisticsNewActivity.class);
        screens.put(R.id.competences_item, CompetentCoursesActivity.class);
        screens.put(R.id.faq_item, FaqCoursesActivity.class);
        screens.put(R.id.schedule_item, ScheduleActivity.class);
        screens.put(R.id.drawer_main_library, LibraryActivity.class);
        screens.put(R.id.student_communication_item, StudentCommunicationActivity.class);
        screens.put(R.id.drawer_main_exams, ExamsActivity.class);
        screens.put(R.id.drawer_main_grade_statistics, GradesStatisticsActivity.class);
        screens.put(R.id.drawer_main_borrowed_books, BorrowedBooksActivity.class);
        screens.put(R.id.drawer_main_material_links, MaterialLinksActivity.class);
        screens.put(R.id.drawer_main_courses, CoursesActivity.class);
        screens.put(R.id.drawer_main_messages, MailboxActivity.class);
        screens.put(R.id.drawer_main_chat, ChatSessionsActivity.class);
        screens.put(R.id.drawer_main_support, SendEmailActivity.class);
        // Hidden items too: the drawer hides some of them, but each one's action is mapped.
        for (Map.Entry<Integer, Class<?>> item : screens.entrySet()) {
            // performIdentifierAction fires the item's action whether or not the item is visible,
            // which is how the hidden items get tested; the 0 passes no flags.
            drawer(main).performIdentifierAction(item.getKey(), 0);
            // The id's resource entry name, such as drawer_main_settings, becomes the failure
            // message.
            opens(item.getValue(), main.getResources().getResourceEntryName(item.getKey()));
        }

        // The jobs portal opens in the browser.
        drawer(main).performIdentifierAction(R.id.drawer_main_ccd, 0);
        // The browser is not one of the app's screens, so the intent is taken from the started
        // activities Robolectric records for the Application, not from the host.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.jobs-portal.example/", browser.getDataString());
        // Ana has set a finance PIN and not entered it in this session: the PIN dialog comes first.
        drawer(main).performIdentifierAction(R.id.drawer_main_finances, 0);
        host.settle();
        // The dialog is looked up with its simple class name as the fragment tag; a non-null
        // fragment means the PIN dialog was added on top of the home screen.
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentByTag(FinancePinDialog.class.getSimpleName()) != null);
    }

    /** The clicked entry's screen is on top; closing it leads back to the home screen. */
    private void opens(Class<?> expected, String entry) {
        // The class of the screen on top must equal the expected one; entry names the tile or
        // drawer item in the failure message.
        assertEquals(entry, expected, host.settle().getClass());
        // Screens are finished one at a time with a settle after each, because one click may leave
        // more than one activity above the home screen.
        while (!(host.current() instanceof MainActivity)) {
            host.current().finish();
            host.settle();
        }
    }
}
