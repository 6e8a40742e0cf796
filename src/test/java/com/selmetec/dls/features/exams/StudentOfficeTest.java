/*
 * Covers the student-office screens reached from the drawer: attendance, exam registration with
 * its schedule and result sections, finances behind a PIN dialog, and thesis registration with its
 * history. Each screen is reached by triggering a drawer menu item and settling, which returns the
 * activity in front. Checks read either the visible texts or the text tree of one view through
 * AppHost.collect. Finance dialogs belong to the child fragment manager of the screen's fragment,
 * so financeDialog looks there and dismisses each dialog once it is read. Dates come from daysAgo
 * relative to today, so the expectations follow the run date, and two tests also read back what
 * the server's tables stored.
 */
package com.selmetec.dls.features.exams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.attendance.AttendanceActivity;
import com.selmetec.dls.features.finance.FinanceActivity;
import com.selmetec.dls.features.finance.TransactionInfoDialog;
import com.selmetec.dls.features.finance.pin.FinancePinDialog;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.thesis.ThesisActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The student office from the drawer: attendance, exams, finances, thesis. */
@RunWith(RobolectricTestRunner.class)
public class StudentOfficeTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /**
     * performIdentifierAction runs the item's action as if it were tapped, without opening the
     * drawer; the settle that follows returns the screen it started.
     */
    private Activity open(Activity main, int drawerItem) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        return host.settle();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Unlike host.visibleTexts(), this reads only under the given view, such as one row, a
        // dialog's window or a list.
        AppHost.collect(view, texts);
        return texts;
    }

    private static DialogFragment dialog(AppCompatActivity activity, String tag) {
        // Returns null if no fragment has the tag; a fragment that is not a DialogFragment fails
        // the cast.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The texts of a dialog the finance screen shows. */
    private static List<String> financeDialog(AppCompatActivity finance) {
        Fragment screen = finance.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The dialog is owned by the fragment in fragment_container, so the activity's own
        // fragment manager would not find it by tag.
        DialogFragment dialog = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(TransactionInfoDialog.TAG);
        List<String> texts = texts(dialog.getDialog().getWindow().getDecorView());
        // Dismissing after reading keeps the dialog from covering the finance screen for the steps
        // that follow.
        dialog.dismiss();
        return texts;
    }

    @Test
    public void attendanceShowsHerPresencePerCourseAndInTotal() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(drawer.findItem(R.id.drawer_main_attendance).isVisible());

        Activity attendance = open(main, R.id.drawer_main_attendance);
        // The percentages are over classes held, not planned: 12 / 20 = 60.00%, 6 / 20 = 30.00%,
        // and together 18 / 20 = 90.00%.
        assertTrue(attendance instanceof AttendanceActivity);
        // Introduction to Programming: 20 of 30 classes held, 12 in person and 6 live of those 20.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Introduction to Programming", "20/30",
                "12 (60.00%)", "6 (30.00%)", "18 (90.00%)", "60.00%", "Databases")));
        // Over her three courses 16 + 16 of the 40 classes held and of the 66 planned.
        RecyclerView list = attendance.findViewById(R.id.recyclerView);
        // Scrolls to the last row so the final rows are laid out and their texts become visible.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        // Traced: 16 / 40 = 40.00%, (16 + 16) / 40 = 80.00%, and 32 / 66 = 48.48% over planned
        // classes.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Business English", "40.00%", "80.00%", "48.48%")));
    }

    @Test
    public void examsRegisterTheTickedExamAndShowTheSchedulesResultsAndPoints() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // The drawer opens the exams screen, and its registration-count button opens the
        // registration list returned below.
        open(main, R.id.drawer_main_exams).findViewById(R.id.exams_exam_application_count_button).performClick();
        AppCompatActivity exams = (AppCompatActivity) host.settle();
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Introduction to Programming", "Databases", "Mathematics 1")));

        // Registering with nothing ticked only says so.
        shadowOf(exams).clickMenuItem(R.id.menu_item_register_exams);
        // With nothing ticked, the toast is checked at once, with no settle needed.
        assertEquals(exams.getString(R.string.error_message_no_exam_selected), ShadowToast.getTextOfLatestToast());
        RecyclerView list = exams.findViewById(R.id.recycler_view);
        // Ticks the checkbox of row 0, the exam whose server record is looked up by uid below.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_registration_exam_checkbox).performClick();
        shadowOf(exams).clickMenuItem(R.id.menu_item_register_exams);
        // Settling lets the registration request finish before the success toast is read.
        host.settle();

        assertEquals(exams.getString(R.string.exams_exam_registration_success), ShadowToast.getTextOfLatestToast());
        assertTrue(registration("e7b1c2d3-0601-4f5a-8b9c-000000000601").get("IsRegistered").getAsBoolean());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Once registered, the row's checkbox is disabled and the row shows the applied status.
        assertFalse(row.findViewById(R.id.item_registration_exam_checkbox).isEnabled());
        assertTrue(texts(row).contains(exams.getString(R.string.exams_exam_registration_status_applied)));

        // The registered exams, Databases and now Introduction to Programming, are in both schedules
        // and have their points summed; Mathematics 1 is not.
        assertTrue(section(exams, R.id.menu_exam_schedule).containsAll(Arrays.asList(
                "Introduction to Programming", "2027-01-20", "Databases", "2027-01-27", "Regular term")));
        List<String> schedule = section(exams, R.id.menu_examination_schedule);
        assertTrue(schedule.containsAll(Arrays.asList("Introduction to Programming", "10:00 - 12:00", "Amphitheatre A")));
        assertFalse(schedule.contains("Mathematics 1"));
        // Every section call reuses the same exams activity and only switches its navigation item.
        assertTrue(section(exams, R.id.menu_passed_exams).containsAll(Arrays.asList("Computer Basics", "9", "English 1")));
        assertTrue(section(exams, R.id.menu_failed_exams).containsAll(Arrays.asList("Mathematics 1", "Physics")));
        assertTrue(section(exams, R.id.menu_points_from_exams).containsAll(Arrays.asList(
                "Introduction to Programming", "27.0", "Databases", "39.0")));
    }

    private List<String> section(AppCompatActivity exams, int item) {
        ((NavigationView) exams.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        host.settle();
        return host.visibleTexts();
    }

    private JsonObject registration(String uid) {
        // Reads back from the server's examRegistrations table the record the app's request
        // changed.
        return server.server.find("examRegistrations", "Uid", uid);
    }

    @Test
    public void financesOpenWithTheRightPinAndShowTheBillTransactionsAndABillsItems() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // The finance item first shows a PIN dialog on the main screen, looked up by its class's
        // simple name as the tag.
        open(main, R.id.drawer_main_finances);
        // getRootView gives the dialog's root view, so the OK button is found next to the PIN
        // field.
        View pin = dialog((AppCompatActivity) main, FinancePinDialog.class.getSimpleName()).getDialog().findViewById(R.id.pinEditText).getRootView();
        ((EditText) pin.findViewById(R.id.pinEditText)).setText("1234");
        pin.findViewById(R.id.okButton).performClick();
        host.settle();
        // After the rejected PIN, the same field and button are reused for the second try.
        assertEquals(main.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        ((EditText) pin.findViewById(R.id.pinEditText)).setText("4321");
        pin.findViewById(R.id.okButton).performClick();
        AppCompatActivity finance = (AppCompatActivity) host.settle();

        assertTrue(finance instanceof FinanceActivity);
        // Billed 1200 + 20, paid 400 + 300 (the last 16 days ago), 350 on average; of the
        // instalments due so far (400 + 400) 100 is not paid.
        assertEquals("1220.0", text(finance, R.id.finance_total_dept));
        assertEquals("700.0", text(finance, R.id.finance_paid_out));
        assertEquals("100.0", text(finance, R.id.finance_amount_overdue));
        assertEquals("300.0", text(finance, R.id.finance_last_payment));
        assertEquals(daysAgo(16), text(finance, R.id.finance_last_payment_date));
        assertEquals("350.0", text(finance, R.id.finance_average_installment));
        // Tapping the total opens a dialog with the billed items, read and dismissed by
        // financeDialog.
        finance.findViewById(R.id.finance_total_dept).performClick();
        host.settle();
        assertTrue(financeDialog(finance).containsAll(Arrays.asList(
                "Tuition fee 2026/27", daysAgo(93), "1200.0", "Exam registration", daysAgo(12), "20.0")));

        // The transactions of the chosen period: the last 30 days hold two, the last year all four.
        RecyclerView list = finance.findViewById(R.id.recycler_view);
        // The spinner's initial period shows two transactions.
        assertEquals(2, list.getAdapter().getItemCount());
        ((Spinner) finance.findViewById(R.id.spinner)).setSelection(3);
        // Selecting index 3 widens the period; settling lets the list reload before the count is
        // read.
        host.settle();
        assertEquals(4, list.getAdapter().getItemCount());
        // The newest is a bill; its account opens the bill's items.
        View account = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_finance_transaction_account);
        assertEquals("R-2026-1205", text(account));
        // Tapping the account of the newest transaction opens the dialog with that bill's items.
        account.performClick();
        host.settle();
        // Two exam registrations at 10 each.
        assertTrue(financeDialog(finance).containsAll(Arrays.asList("Exam registration", "2", "10.0")));

        // Without the server the items' dialog says why and stops its progress bar.
        server.server.stop();
        // With the server stopped, the same tap must end in the connection-error toast instead of
        // items.
        account.performClick();
        host.settle();
        assertEquals(finance.getString(R.string.error_message_internet_connection), ShadowToast.getTextOfLatestToast());
        Fragment screen = finance.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        DialogFragment items = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(TransactionInfoDialog.TAG);
        // requireDialog throws if the fragment has no dialog, so this also shows that the dialog
        // was created.
        assertEquals(View.GONE, items.requireDialog().findViewById(R.id.progress_bar).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((android.widget.TextView) view).getText().toString();
    }

    private static String daysAgo(int days) {
        // Formats a date relative to today in the dd.MM.yyyy pattern the screens use; daysAgo(0)
        // is today.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    @Test
    public void thesisListsTheOpenExamsAndRegistersForOneThenShowsItInTheHistory() {
        HomeScreenTest.logIn(host, "marko.jovanovic", "kodeks2026");
        // The main screen is launched explicitly after login, and its drawer opens the thesis
        // screen.
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
        ThesisActivity thesis = (ThesisActivity) open(main, R.id.drawer_main_thesis);
        // The January and March exams are to come, the one of June 2026 is over.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Thesis defence, January 2030",
                "01.12.2026 - 10.01.2030", "100.00€ (12000.00 RSD)")));
        // Only the exams still to come are listed, two here.
        assertEquals(2, ((RecyclerView) thesis.findViewById(R.id.examsCurrentRecyclerView)).getAdapter().getItemCount());

        thesis.findViewById(R.id.register_button).performClick();
        host.settle();
        assertEquals("Exam registration success", ShadowToast.getTextOfLatestToast());
        // After a successful registration the register button is hidden.
        assertEquals(View.GONE, thesis.findViewById(R.id.register_button).getVisibility());
        // The server's thesisRegistrations table holds a record for that exam's EUID.
        assertNotNull(server.server.find("thesisRegistrations", "EUID", "f1e2d3c4-0701-4a5b-9c8d-000000000701"));

        // Finishing and reopening from the drawer builds a new thesis screen, so the checks below
        // read what it loads afresh.
        thesis.finish();
        host.settle();
        thesis = (ThesisActivity) open(main, R.id.drawer_main_thesis);
        ((androidx.viewpager.widget.ViewPager) thesis.findViewById(R.id.viewPager)).setCurrentItem(1);
        host.settle();
        RecyclerView history = thesis.findViewById(R.id.recyclerView);
        assertEquals(1, history.getAdapter().getItemCount());
        // daysAgo(0) means the history entry is dated on the day of the run.
        assertTrue(texts(history).containsAll(Arrays.asList("Thesis defence, January 2030", daysAgo(0), "Registered")));
        // The register button stays hidden on the reopened screen as well.
        assertEquals(View.GONE, thesis.findViewById(R.id.register_button).getVisibility());
    }
}
