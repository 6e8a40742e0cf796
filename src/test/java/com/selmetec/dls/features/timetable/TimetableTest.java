/*
 * Drives the timetable screen in Robolectric against the server the ReplacementServer rule
 * provides. Each test logs in through HomeScreenTest.logIn, opens the timetable from the
 * navigation drawer and reads the month pages that the fragment manager holds under the tags
 * "centerFragment" and "sideFragment1". Day cells are found by grid item id, not by position, and
 * their entry counts are read from a freshly built adapter view. Device-calendar traffic goes
 * through the application's shadow content resolver. oneCalendar seeds the calendars query before
 * an export, and eventTitles reads back every insert recorded so far, so titles pile up across
 * exports in one test.
 */
package com.selmetec.dls.features.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.calendar.CalendarTest;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The timetable opened from the drawer: month pages, filters, an entry's images, adding to the device calendar. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * ReplacementServer, whose seed supplies the entries counted below.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    /**
     * host.settle() lets queued work finish and returns the activity then showing; every user
     * action below is followed by it before anything is asserted.
     */
    private final AppHost host = new AppHost();

    /**
     * The application's shadow resolver serves the cursor set for a URI and records every insert;
     * it lives for the whole test, so inserts from several exports accumulate.
     */
    private final ShadowContentResolver deviceCalendar = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());

    /** Logs in as a traditional student and opens the timetable from the drawer. */
    private AppCompatActivity openTimetable() {
        // The drawer item is run through the menu, not by tapping a view, so the drawer never has
        // to be opened.
        Activity main = HomeScreenTest.logIn(host, "nikola.savic", "raspored2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_main_timetable, 0);
        // The returned screen is cast so its support fragment manager can be used to reach the
        // month pages.
        return (AppCompatActivity) host.settle();
    }

    /** The device has one calendar, its primary one. */
    private void oneCalendar() {
        // The cursor holds one row with only the _ID and IS_PRIMARY columns, id 1 and primary flag
        // 1. The second test seeds it too, so its toast comes from the missing permission and not
        // from a missing calendar.
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Arrays.asList(CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY));
        calendars.setResults(new Object[][]{{1L, 1}});
        deviceCalendar.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
    }

    private List<String> eventTitles() {
        List<String> titles = new ArrayList<>();
        // Inserts come back in the order they were made and include those from earlier exports.
        // That is why the month export's assertion repeats the day's two titles first.
        for (ShadowContentResolver.InsertStatement insert : deviceCalendar.getInsertStatements()) {
            titles.add(insert.getContentValues().getAsString(CalendarContract.Events.TITLE));
        }
        return titles;
    }

    /** The grid position of the day on the page's month grid. */
    private static int position(TimetableFragment page, int day) {
        GridView grid = page.requireView().findViewById(R.id.gridView);
        for (int position = 0; position < grid.getCount(); position++) {
            // Grid item ids are zero-based day numbers, so day 9 matches id 8. The position can
            // differ from the day, so it is searched for.
            if (grid.getItemIdAtPosition(position) == day - 1) {
                return position;
            }
        }
        // This is reached when the page's month lacks the day, for example day 31 asked of a
        // 30-day month.
        throw new AssertionError("no day " + day);
    }

    /** The number of entries the day's cell shows, "" for none. */
    private static String count(TimetableFragment page, int day) {
        GridView grid = page.requireView().findViewById(R.id.gridView);
        // Passing null as the convertView builds a new cell from the adapter's current data, so
        // the count reflects the filter just applied and not a recycled cell.
        View cell = grid.getAdapter().getView(position(page, day), null, grid);
        TextView classes = cell.findViewById(R.id.timetable_item_classes);
        // A count view that is not VISIBLE means the day has no entries; it maps to "", which is
        // what the assertions expect for empty days.
        return classes.getVisibility() == View.VISIBLE ? classes.getText().toString() : "";
    }

    @Test
    public void monthPagesFilterTheEntriesAndAddThemToTheDeviceCalendar() {
        // Both calendar permissions are granted up front so the exports below reach the resolver;
        // the permission test leaves them out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        AppCompatActivity timetable = openTimetable();
        FragmentManager fragments = timetable.getSupportFragmentManager();
        TimetableFragment month = (TimetableFragment) fragments.findFragmentByTag("centerFragment");
        TimetableFragment next = (TimetableFragment) fragments.findFragmentByTag("sideFragment1");

        GregorianCalendar today = new GregorianCalendar();
        String[] months = timetable.getResources().getStringArray(R.array.months);
        // The month names array is indexed by the zero-based Calendar.MONTH, so the page must be
        // headed by today's month and year; the seeded entries sit relative to this month.
        assertEquals(months[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR),
                ((TextView) month.requireView().findViewById(R.id.timetable_current_month_year)).getText().toString());
        // This month: a lecture and a workshop on the 9th, an event on the 23rd; next month a lecture on the 6th.
        assertEquals(Arrays.asList("2", "1", "1"), Arrays.asList(count(month, 9), count(month, 23), count(next, 6)));
        // A filter applies to both pages at once: the side page's count on the 6th changes with
        // it.
        shadowOf(timetable).clickMenuItem(R.id.menu_item_events);
        host.settle();
        assertEquals(Arrays.asList("", "1", ""), Arrays.asList(count(month, 9), count(month, 23), count(next, 6)));
        // Filters replace each other rather than stacking. After "events", choosing "required"
        // drops the 23rd and brings back one entry on the 9th.
        shadowOf(timetable).clickMenuItem(R.id.menu_item_required);
        host.settle();
        assertEquals(Arrays.asList("1", "", "1"), Arrays.asList(count(month, 9), count(month, 23), count(next, 6)));
        shadowOf(timetable).clickMenuItem(R.id.menu_item_optional);
        host.settle();
        assertEquals(Arrays.asList("1", "", ""), Arrays.asList(count(month, 9), count(month, 23), count(next, 6)));

        // The 9th: both entries, whatever the filter; added to the device calendar together.
        GridView grid = month.requireView().findViewById(R.id.gridView);
        int ninth = position(month, 9);
        // The click is given the freshly built cell, its position and its item id, as a real tap
        // on the grid would supply.
        grid.performItemClick(grid.getAdapter().getView(ninth, null, grid), ninth, grid.getItemIdAtPosition(ninth));
        host.settle();
        Dialog day = ShadowDialog.getLatestDialog();
        // The date header is day, zero-padded month and year, joined with dots; the month is
        // Calendar.MONTH plus one, so index 2 becomes "03".
        assertEquals(Arrays.asList(String.format("09.%02d.%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR)),
                "Network layers", "09:00 - 10:30", "Cabling workshop", "12:00 - 13:30"), CalendarTest.dialogTexts());
        // The calendar is seeded only now; the titles inserted next are not the entry names the
        // dialog shows.
        oneCalendar();
        day.findViewById(R.id.exportForDayImageButton).performClick();
        host.settle();
        assertEquals("Added to the calendar.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Networks 1", "Networks electives"), eventTitles());

        // An entry shows its lecturer's and room's pictures.
        ListView entries = day.findViewById(R.id.timetablesForDayListView);
        // The entry popup is hosted by the month page's child fragment manager, not by the
        // activity's, so it is looked up there.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        host.settle();
        DialogFragment popup = (DialogFragment) month.getChildFragmentManager().findFragmentByTag("tag_popup_dialog");
        assertEquals("Milan Petrovic", ((TextView) popup.requireView().findViewById(R.id.dialog_timetable_popup_lecturer)).getText().toString());
        // A BitmapDrawable in each image view shows that both picture downloads from the server
        // finished during settle.
        assertTrue(((ImageView) popup.requireView().findViewById(R.id.dialog_timetable_popup_lecturer_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) popup.requireView().findViewById(R.id.dialog_timetable_popup_location_image)).getDrawable() instanceof BitmapDrawable);

        // The button on the month adds all of its entries, unfiltered.
        oneCalendar();
        month.requireView().findViewById(R.id.timetableCalendarFab).performClick();
        host.settle();
        // The first two titles are left from the day export. The last three are the month's own:
        // both of the 9th's entries and the 23rd's event, which was added although the "optional"
        // filter was still set.
        assertEquals(Arrays.asList("Networks 1", "Networks electives", "Networks 1", "Networks electives", "Events"), eventTitles());
    }

    @Test
    public void addingToTheCalendarWithoutItsPermissionsAsksForThem() {
        // No permissions are granted here, and the Robolectric application starts without them.
        AppCompatActivity timetable = openTimetable();
        TimetableFragment month = (TimetableFragment) timetable.getSupportFragmentManager().findFragmentByTag("centerFragment");

        oneCalendar();
        month.requireView().findViewById(R.id.timetableCalendarFab).performClick();
        host.settle();
        assertEquals("Grant calendar permissions for full functionality.", ShadowToast.getTextOfLatestToast());
        // Even with a calendar present, nothing is inserted once the permission toast is shown.
        assertTrue(eventTitles().isEmpty());
    }
}
