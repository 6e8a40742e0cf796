/*
 * Logs in as a seeded student, taps the sixth home tile to open the calendar pager, then taps day
 * cells to read the dialog each one shows. Expected titles and dates come from the current date in
 * the Europe/Belgrade zone, so the checks follow the clock rather than a fixed day. The first test
 * walks this month and the next one. The second logs out and in as another student and checks that
 * the pager keeps none of the first student's months. tapDay and title both reach the visible page
 * through the pager adapter's current item.
 */
package com.selmetec.dls.features.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/** The calendar of duties and live classes opened from the home screen's Calendar tile. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** The texts the latest dialog shows, in layout order. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // Reads the most recent dialog's whole window, title and list rows alike.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown checks the view and all its ancestors, so text inside a hidden group is left out
        // even though the loop below still walks into it; texts are kept untrimmed.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the day of the month page on the pager's current page; returns the texts of its dialog. */
    private List<String> tapDay(ViewPager pager, int day) {
        // Asking the adapter for the current position returns the page fragment already shown
        // there, whose view holds the day grid.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        RecyclerView days = page.requireView().findViewById(R.id.recyclerView);
        GregorianCalendar month = ((CalendarDataAdapter) days.getAdapter()).getCalendar();
        // The grid may begin with filler cells but ends on the month's last day, so day d sits at
        // count − days in month + d − 1. With 35 cells and 31 days, day 8 is at 35 − 31 + 8 − 1 =
        // 11: four filler cells, then day 1 at index 4.
        int position = days.getAdapter().getItemCount() - month.getActualMaximum(Calendar.DAY_OF_MONTH) + day - 1;
        // findViewHolderForAdapterPosition gives null for a cell that has not been laid out, so
        // the tapped day must be on screen.
        days.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
        // The texts are read before dismissing, because once the dialog closes its views are no
        // longer shown and would be skipped.
        List<String> texts = dialogTexts();
        ShadowDialog.getLatestDialog().dismiss();
        // Settling again lets the dismissal finish, so the next tap's latest dialog is a new one.
        host.settle();
        return texts;
    }

    private static String title(ViewPager pager) {
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((TextView) page.requireView().findViewById(R.id.calendarDataCurrentDateTextView)).getText().toString();
    }

    @Test
    public void calendarShowsThisMonthsDutiesAndLiveClassesInLaterMonthsByDay() {
        Activity main = HomeScreenTest.logIn(host, "nikola.savic", "raspored2026");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(5).itemView.performClick();
        // settle returns the activity left on top, here the screen the tile started.
        Activity calendar = host.settle();

        assertTrue(calendar instanceof CalendarDataActivity);
        String[] months = calendar.getResources().getStringArray(R.array.months);
        // Expected values come from the current date in the Europe/Belgrade zone rather than a
        // fixed date.
        GregorianCalendar today = new GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade"));
        ViewPager pager = calendar.findViewById(R.id.viewPager);
        assertEquals(months[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR), title(pager));
        // Month two digits, year four: for March 2026 this is "03.2026", so day 8's heading reads
        // "08.03.2026".
        String date = String.format("%02d.%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        // Nikola's open obligations of this month, the courses in the order of his enrollments.
        assertEquals(Arrays.asList("08." + date, "Computer Networks", "Test: Network layers quiz",
                "Databases", "Task: Write a JOIN query"), tapDay(pager, 8));
        assertEquals(Arrays.asList("20." + date, "Computer Networks", "Assignment: Draw your home network"), tapDay(pager, 20));

        // Swiping on: next month holds his first upcoming live class (its obligation is not asked for).
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // settle lets the pager load and lay out the next month's page before it is read.
        host.settle();
        // GregorianCalendar carries a December into January of the next year, so the expected
        // title and date stay right across a year's end.
        today.add(Calendar.MONTH, 1);
        assertEquals(months[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR), title(pager));
        // The day is fixed at 10 and the month is zero-padded, giving for example "10.04.2026".
        assertEquals(Arrays.asList(String.format("10.%02d.%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR)),
                "Routing basics", "LiveClass: Live lecture on routers and routes."), tapDay(pager, 10));
    }

    /**
     * Nikola looks at his calendar and logs out; Milos logs in on the same phone and opens his,
     * which has nothing in it: he sees only this month's empty page, none of Nikola's months.
     */
    @Test
    public void calendarOfTheNextUserOnThePhoneHoldsNoneOfTheFormerUsersEntries() {
        Activity main = HomeScreenTest.logIn(host, "nikola.savic", "raspored2026");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(5).itemView.performClick();
        // Back from the calendar to the home screen, where the drawer and its logout item live.
        host.settle().onBackPressed();
        host.settle();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_main_logout, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the logout dialog ends on the login screen, which settle returns.
        Activity login = host.settle();
        ((EditText) login.findViewById(R.id.loginUsernameEditText)).setText("milos.pavlovic");
        ((EditText) login.findViewById(R.id.loginPasswordEditText)).setText("video2026");
        login.findViewById(R.id.loginLoginButton).performClick();
        ((RecyclerView) host.settle().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(5).itemView.performClick();

        // Milos has no open obligations and no upcoming live classes.
        Activity calendar = host.settle();
        ViewPager pager = calendar.findViewById(R.id.viewPager);
        // A single page means only this month is offered: none of the months that held the first
        // student's entries remain.
        assertEquals(1, pager.getAdapter().getCount());
        GregorianCalendar today = new GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade"));
        // That one page is titled with the current month and year.
        assertEquals(calendar.getResources().getStringArray(R.array.months)[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR), title(pager));
    }
}
