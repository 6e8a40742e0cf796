/*
 * Drives the lesson-unit screen end to end. openModule reaches a course's module list through
 * CourseOptionsTest's course-list helpers, and openFirstUnit opens a unit from that module. The
 * tests then move between units, let time pass on the main looper and check what the screen
 * reports to the replacement server. Checks read the data last loaded into the WebView, the
 * drawer's header and menu, and the server's tables, which row() scans for a unit id. Time is
 * passed by idling the main looper for a number of seconds and then settling, so a timer's ticks
 * and the requests they start both complete before the asserts.
 */
package com.selmetec.dls.features.unitview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.mailbox.compose.MessageComposeActivity;
import com.selmetec.dls.features.userservices.notes.AddNoteDialogFragment;
import com.selmetec.dls.ui.courselist.ActiveCoursesFragment;
import com.selmetec.dls.ui.courselist.CourseOptionsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Reading a lesson unit from a course module. */
@RunWith(RobolectricTestRunner.class)
public class UnitViewTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    private static void click(ListView list, int position) {
        // getChildAt counts only attached children, so the row at the position has to be on screen
        // with the list unscrolled.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Logs in and opens a course's first module from the course list; returns the module screen. */
    public static Activity openModule(AppHost host, String username, String password, String course) {
        Activity courses = CourseOptionsTest.openCourses(host, username, password);
        CourseOptionsTest.row(courses, ActiveCoursesFragment.class, course).performClick();
        // The module screen is returned after settling so callers can find its unit list.
        click(host.settle().findViewById(R.id.listCourseModules), 1);
        return host.settle();
    }

    /** Opens Ivana's first unit of Introduction to Programming, module 1. */
    private UnitViewActivity openFirstUnit() {
        Activity module = openModule(host, "ivana.nikolic", "kursevi2026", "Introduction to Programming");
        // After this unit, the next-unit button in the tests reaches the unread unit whose timer
        // is checked.
        click(module.findViewById(R.id.listModuleUnits), 1);
        return (UnitViewActivity) host.settle();
    }

    private static String page(Activity unitView) {
        // Tests check with contains, so the surrounding page markup has no effect on them.
        return shadowOf((WebView) unitView.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    private static String unitName(Activity unitView) {
        // The unit name is read from the drawer's first header view, which is updated as the unit
        // changes.
        return ((TextView) ((NavigationView) unitView.findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.drawer_header_unit_view_unit_name)).getText().toString();
    }

    private static Menu drawer(Activity unitView) {
        return ((NavigationView) unitView.findViewById(R.id.navigation_view)).getMenu();
    }

    /** The row of the table for Ivana's unit, or null. */
    private JsonObject row(String table, int unitId) {
        // The scan is linear and the first row matching both ids wins. A null return is how the
        // tests check that nothing has been reported yet.
        for (JsonElement element : server.server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("IDKorisnik").getAsInt() == 110 && row.get("IDJedinica").getAsInt() == unitId) {
                return row;
            }
        }
        return null;
    }

    /** Lets the given time pass on the screen's clock, then the work it started finish. */
    private void wait(int seconds) {
        // idleFor moves the main looper's clock forward and runs every message due within it, so a
        // once-a-second countdown advances by that many ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Settling afterwards lets the server requests those ticks started finish.
        host.settle();
    }

    @Test
    public void unitShowsItsTextGoesToTheNextAndPreviousUnitAndIsMarkedReadAfterItsReadingTime() {
        UnitViewActivity unitView = openFirstUnit();

        assertTrue(page(unitView).contains("<p>A program is a list of steps a computer follows.</p>"));
        assertEquals("What is a program", unitName(unitView));
        // Read before: no reading timer, no way back from the module's first unit.
        assertEquals(View.GONE, unitView.findViewById(R.id.unit_view_timer_text_view).getVisibility());
        // INVISIBLE rather than GONE keeps the button's space in the layout while hiding it.
        assertEquals(View.INVISIBLE, unitView.findViewById(R.id.unit_view_go_prev).getVisibility());

        unitView.findViewById(R.id.unit_view_go_next).performClick();
        host.settle();
        assertTrue(page(unitView).contains("<p>A variable is a named place for a value.</p>"));
        assertEquals("Variables and types", unitName(unitView));
        // The second unit is unread, so its countdown is shown.
        assertEquals(View.VISIBLE, unitView.findViewById(R.id.unit_view_timer_text_view).getVisibility());
        // Going back and then forward again means the countdown checked below starts from this
        // last arrival on the second unit.
        unitView.findViewById(R.id.unit_view_go_prev).performClick();
        host.settle();
        assertEquals("What is a program", unitName(unitView));
        unitView.findViewById(R.id.unit_view_go_next).performClick();
        host.settle();

        // Nine words take 2 s at the server's reading speed, and a short unit gets 6 s more.
        wait(4);
        // Four seconds in, the 8 s countdown from the comment above is still running, so no view
        // row exists.
        assertNull(row("unitViews", 110102));
        // At ten seconds in total the countdown has passed 8 s, so the timer reads 00:00 and the
        // view is recorded.
        wait(6);
        assertEquals("00:00", ((TextView) unitView.findViewById(R.id.unit_view_timer_text_view)).getText().toString());
        assertTrue(row("unitViews", 110102) != null);
    }

    /**
     * Each unit gets the time read on it when she moves on, and each unread unit in turn counts
     * down and is marked read.
     */
    @Test
    public void unitsReadOneAfterAnotherEachCountTheirOwnTime() {
        UnitViewActivity unitView = openFirstUnit();
        unitView.findViewById(R.id.unit_view_go_next).performClick();
        host.settle();
        // Leaving after 3 s stores the time read so far in the unitTime table for the second unit.
        wait(3);
        unitView.findViewById(R.id.unit_view_go_prev).performClick();
        host.settle();
        assertTrue(row("unitTime", 110102) != null);
        unitView.findViewById(R.id.unit_view_go_next).performClick();
        host.settle();
        // Ten seconds covers the 8 s countdown whether or not the earlier 3 s count toward it.
        wait(10);
        assertTrue(row("unitViews", 110102) != null);

        unitView.findViewById(R.id.unit_view_go_next).performClick();
        host.settle();
        assertEquals("Loops", unitName(unitView));
        // The third unit runs its own countdown after the second one was marked, and is marked
        // within the same ten seconds.
        wait(10);
        assertTrue(row("unitViews", 110103) != null);
    }

    @Test
    public void leavingAnUnreadUnitReportsTheTimeSpentAndTheTeacherCanBeWrittenTo() {
        UnitViewActivity unitView = openFirstUnit();
        unitView.findViewById(R.id.unit_view_go_next).performClick();
        host.settle();

        // The message item is shown in the unit drawer for this unit.
        assertTrue(drawer(unitView).findItem(R.id.menu_item_unit_view_message).isVisible());
        drawer(unitView).performIdentifierAction(R.id.menu_item_unit_view_message, 0);
        Activity compose = host.settle();

        assertTrue(compose instanceof MessageComposeActivity);
        // The compose screen opens already showing the course title and the teacher's name.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Introduction to Programming", "Jelena Markovic")));
        // The unit screen stopped while the unit was unread: the portal got the time read so far
        // (not for the first unit, which was read before).
        assertTrue(row("unitTime", 110102).get("sekundi").getAsInt() >= 0);
        assertNull(row("unitTime", 110101));
    }

    @Test
    public void aNoteIsAddedFromTheUnit() {
        UnitViewActivity unitView = openFirstUnit();

        // The add-note dialog is shown on the activity's own support fragment manager under
        // AddNoteDialogFragment.TAG.
        drawer(unitView).performIdentifierAction(R.id.add_note_item, 0);
        host.settle();
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) unitView).getSupportFragmentManager()
                .findFragmentByTag(AddNoteDialogFragment.TAG);
        ((EditText) dialog.getDialog().findViewById(R.id.noteEditText)).setText("Programs are steps.");
        dialog.getDialog().findViewById(R.id.positiveButton).performClick();
        host.settle();

        assertFalse(dialog.isAdded());
        // Both the current unit's in-memory note and the server row are checked, so saving updates
        // the screen's own copy as well as sending the note.
        assertEquals("Programs are steps.", unitView.getCurrentUnit().note);
        // The server row is found by the current unit's id and must carry the text and the
        // logged-in user's IDKorisnik.
        JsonObject note = server.server.find("notes", "IDJedinica", String.valueOf(unitView.getCurrentUnit().id));
        assertEquals("Programs are steps.", note.get("Sadrzaj").getAsString());
        assertEquals(110, note.get("IDKorisnik").getAsInt());
    }
}
