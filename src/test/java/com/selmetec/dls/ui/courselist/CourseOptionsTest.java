/*
 * Exercises the option dialogs on the course list: pausing an active course, reactivating a paused
 * one on a picked day, a free extension of an expired course, and a paid extension that ends on an
 * external payment page. Each test opens the list through openCourses, finds a row by its shown
 * title and taps its option button. It then confirms the dialog and settles before checking both
 * the tabs' course lists and the server's enrollment rows. rows and row read laid-out row views,
 * titles reads each tab fragment's data, and the public helpers are static so other tests can call
 * them.
 */
package com.selmetec.dls.ui.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.web.ServerAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pausing and activating, extending an expired course, paying online. */
@RunWith(RobolectricTestRunner.class)
public class CourseOptionsTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** Logs in and opens the course list from the home screen's courses tile. */
    public static Activity openCourses(AppHost host, String username, String password) {
        // Logs in, taps the home grid tile at adapter position 0 and returns the activity that
        // settling lands on.
        Activity main = HomeScreenTest.logIn(host, username, password);
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return host.settle();
    }

    /** The rows of the given tab's course list, by course name. */
    public static List<View> rows(Activity activity, Class<? extends Fragment> tab) {
        // Gathers the laid-out children of each matching fragment's RecyclerView, so rows scrolled
        // out of view are missing and a tab whose fragment was never created gives an empty list.
        List<View> rows = new ArrayList<>();
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
                for (int i = 0; i < list.getChildCount(); i++) {
                    rows.add(list.getChildAt(i));
                }
            }
        }
        return rows;
    }

    /**
     * Matches the title text exactly and returns the first hit; when nothing matches, the
     * AssertionError names the course, so the failing test shows which row was absent.
     */
    public static View row(Activity activity, Class<? extends Fragment> tab, String name) {
        for (View row : rows(activity, tab)) {
            if (((TextView) row.findViewById(R.id.titleTextView)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The names of the courses the given tab lists, off screen or not. */
    private static List<String> titles(Activity activity, Class<? extends CoursesFragment> tab) {
        // Reads getCourses from each matching fragment rather than from its views, so the order
        // checked in the tests is the fragment's data order and includes rows not on screen.
        List<String> names = new ArrayList<>();
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                for (com.selmetec.dls.data.Course course : ((CoursesFragment) fragment).getCourses()) {
                    names.add(course.name);
                }
            }
        }
        return names;
    }

    /**
     * find takes the value as a string, so the numeric id is converted first.
     */
    private JsonObject enrollment(int id) {
        return server.server.find("enrollments", "ID", String.valueOf(id));
    }

    @Test
    public void pausingMovesACourseToPausedAndActivatingOnTheChosenDayMovesOneBack() {
        Activity courses = openCourses(host, "ana.petrovic", "ucenje2026");
        row(courses, ActiveCoursesFragment.class, "Databases").findViewById(R.id.optionImageButton).performClick();
        // android.R.id.button1 is the dialog's positive button, so this confirms the pause.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();

        assertEquals("The course has been paused.", ShadowToast.getTextOfLatestToast());
        // After pausing, Databases leaves the active list and comes first in the paused one, ahead
        // of the course that was already paused.
        assertEquals(Arrays.asList("Introduction to Programming"), titles(courses, ActiveCoursesFragment.class));
        assertEquals(Arrays.asList("Databases", "Business English"), titles(courses, PausedCoursesFragment.class));
        assertEquals("paused", enrollment(5002).get("Status").getAsString());

        row(courses, PausedCoursesFragment.class, "Business English").findViewById(R.id.optionImageButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Today is taken in the Europe/Belgrade zone, and the stored DatumAktivacije is compared
        // with that day. DatePicker months run 0 to 11, hence getMonthValue() - 1: March is 3 in
        // LocalDate and 2 for the picker.
        LocalDate today = LocalDate.now(ZoneId.of("Europe/Belgrade"));
        ((DatePicker) dialog.findViewById(R.id.activation_date_picker)).updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        dialog.findViewById(android.R.id.button1).performClick();
        host.settle();

        assertEquals("The course has been activated.", ShadowToast.getTextOfLatestToast());
        // Activating puts Business English at the head of the active list and leaves Databases
        // alone in the paused tab.
        assertEquals(Arrays.asList("Business English", "Introduction to Programming"), titles(courses, ActiveCoursesFragment.class));
        assertEquals(Arrays.asList("Databases"), titles(courses, PausedCoursesFragment.class));
        assertEquals("active", enrollment(5003).get("Status").getAsString());
        // LocalDate.toString gives yyyy-MM-dd, so the server must store the activation day in that
        // form.
        assertEquals(today.toString(), enrollment(5003).get("DatumAktivacije").getAsString());
    }

    @Test
    public void aFreeExtensionMovesTheExpiredCourseToActive() {
        // This account has expired courses, which the extension tests need in the Expired tab.
        Activity courses = openCourses(host, "ivana.nikolic", "kursevi2026");
        row(courses, ExpiredCoursesFragment.class, "Databases").findViewById(R.id.optionImageButton).performClick();
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();

        assertEquals("The course has been extended.", ShadowToast.getTextOfLatestToast());
        // The extended course joins the active list ahead of the two courses already running
        // there, and only Business English stays expired.
        assertEquals(Arrays.asList("Databases", "Introduction to Programming", "Web Design Basics"),
                titles(courses, ActiveCoursesFragment.class));
        assertEquals(Arrays.asList("Business English"), titles(courses, ExpiredCoursesFragment.class));
        assertEquals("active", enrollment(5102).get("Status").getAsString());
    }

    @Test
    public void aPaidExtensionOpensThePaymentPageForTheChosenPrice() {
        Activity courses = openCourses(host, "ivana.nikolic", "kursevi2026");
        row(courses, ExpiredCoursesFragment.class, "Business English").findViewById(R.id.optionImageButton).performClick();
        host.settle();
        Dialog periods = ShadowDialog.getLatestDialog();
        ListView list = periods.findViewById(R.id.extendPeriodListView);
        // Each period row shows its length and price; the rows are read by child index, which
        // assumes both are laid out.
        assertEquals("30 days (20 EUR)", ((TextView) list.getChildAt(0).findViewById(R.id.periodTextView)).getText().toString());
        assertEquals("90 days (45 EUR)", ((TextView) list.getChildAt(1).findViewById(R.id.periodTextView)).getText().toString());
        // Selecting row 1 chooses 90 days for 45 EUR before Extend is pressed, and that price
        // reappears in the payment URL below.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        periods.findViewById(R.id.extendButton).performClick();
        host.settle();

        // The enrollment is already active after extending, before any payment is made.
        assertEquals("active", enrollment(5103).get("Status").getAsString());
        Dialog payNow = ShadowDialog.getLatestDialog();
        assertTrue(payNow.findViewById(R.id.payNowButton).isShown());
        payNow.findViewById(R.id.payNowButton).performClick();
        host.settle();

        // The last intent the host recorded going out of the app is the browser launch from Pay
        // now.
        Intent browser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The query carries 1 for nalog, the product text with its space encoded as +, and 45 for
        // iznos, which is the price of the row chosen above.
        assertEquals(System.getProperty(ServerAddress.PROPERTY) + "/placanje/?nalog=1&proizvod=produzavanje+kursa&iznos=45",
                browser.getDataString());
        // The first payments row stays unpaid: opening the page records the order without marking
        // it paid.
        assertFalse(server.server.table("payments").get(0).getAsJsonObject().get("placeno").getAsBoolean());
    }
}
