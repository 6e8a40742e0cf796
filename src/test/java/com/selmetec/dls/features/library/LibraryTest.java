/*
 * Drives the library screens after a login. The tests filter the book list by spinner category and
 * by search text, open a book's reserve dialog and reserve at a location, reload the main screen
 * after a stored preference changes, and read the borrowed books' dates and overdue days. Screens,
 * rows and texts are reached through helpers shared with UserServicesTest, and host.settle() runs
 * after each action before anything is read. Loan dates are built by day() relative to the current
 * date, so the expected values hold whatever day the test runs on.
 */
package com.selmetec.dls.features.library;

import static com.selmetec.dls.features.userservices.UserServicesTest.dialog;
import static com.selmetec.dls.features.userservices.UserServicesTest.openFromDrawer;
import static com.selmetec.dls.features.userservices.UserServicesTest.row;
import static com.selmetec.dls.features.userservices.UserServicesTest.text;
import static com.selmetec.dls.features.userservices.UserServicesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** The library (search, a book's description, reserving it) and the borrowed books. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * JUnit gives every test method its own instance of this rule, and one test stops its server.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @Test
    public void searchACategoryOpenABookAndReserveItsLastCopyOnce() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity library = openFromDrawer(host, main, R.id.drawer_main_library);
        RecyclerView books = library.findViewById(R.id.recycler_view);
        // The unfiltered list shows three books in this order; the third, SQL in Practice, is the
        // row the second test opens at index 2.
        assertEquals(Arrays.asList("Learning to Program", "Database Design", "SQL in Practice"),
                texts(host, books, R.id.library_book_title));
        ((Spinner) library.findViewById(R.id.spinner)).setSelection(1, false);
        // Passing false to setSelection skips the animation; the settle lets the list reload for
        // category 1 before its titles are read.
        host.settle();
        assertEquals(Arrays.asList("English for Business"), texts(host, books, R.id.library_book_title));
        ((Spinner) library.findViewById(R.id.spinner)).setSelection(0, false);
        // Position 0 is the category shown at first, so the search below runs against that list
        // rather than category 1.
        host.settle();
        ((SearchView) library.findViewById(R.id.search_view)).setQuery("markovic", true);
        // setQuery with submit set to true sends the query as if it had been entered, and the
        // titles are read only after settling.
        host.settle();
        assertEquals(Arrays.asList("SQL in Practice"), texts(host, books, R.id.library_book_title));

        row(host, books, 0).performClick();
        host.settle();
        // The reserve dialog is a child of the fragment in fragment_container, so it is found
        // through that fragment's child manager under the TAG on ReserveBookDialog's companion.
        Dialog book = dialog(((AppCompatActivity) library).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager(), ReserveBookDialog.Companion.getTAG());
        View content = book.getWindow().getDecorView();
        assertEquals("Queries, joins and reports step by step.", text(content, R.id.library_reserve_book_description));
        RecyclerView locations = book.findViewById(R.id.recycler_view);
        // Exactly one location row is expected, and its reserve button is pressed twice below.
        assertEquals(Arrays.asList("Computer lab shelf / 1"), texts(host, locations, R.id.library_reserve_location));
        row(host, locations, 0).findViewById(R.id.library_reserve_reserve).performClick();
        host.settle();
        assertEquals("The book is reserved for you at Computer lab shelf.", ShadowToast.getTextOfLatestToast());
        row(host, locations, 0).findViewById(R.id.library_reserve_reserve).performClick();
        host.settle();
        // The first press took the copy, so the same button pressed again must give the refusal
        // text instead of a second reservation.
        assertEquals("No copy of this book is free at this location.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReservationAnsweredAfterTheBookIsClosedIsStillTold() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity library = openFromDrawer(host, main, R.id.drawer_main_library);
        row(host, library.findViewById(R.id.recycler_view), 2).performClick();
        host.settle();
        DialogFragment book = (DialogFragment) ((AppCompatActivity) library).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().findFragmentByTag(ReserveBookDialog.Companion.getTAG());
        // The reserve press and dismissNow come with no settle between them, so the server's
        // answer can only arrive after the dialog is gone, and the toast must still be shown.
        row(host, book.requireDialog().findViewById(R.id.recycler_view), 0).findViewById(R.id.library_reserve_reserve).performClick();
        book.dismissNow();
        host.settle();
        assertEquals("The book is reserved for you at Computer lab shelf.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void libraryDrawerItemFollowsWhatTheLoginStored() {
        // The login runs first so that the preference written next is the last value stored before
        // MainActivity is launched again.
        HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // As a login of a "laua" account stores it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.preference_library_enabled), false).commit();
        // commit writes synchronously, so the freshly launched MainActivity builds its drawer from
        // the stored false.
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();

        assertFalse(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .findItem(R.id.drawer_main_library).isVisible());
    }

    @Test
    public void borrowedBooksShowTheirDatesAndTheOverdueDays() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // The borrowed books screen opens from its own drawer item, and its list's row order is
        // the one checked below.
        RecyclerView loans = openFromDrawer(host, main, R.id.drawer_main_borrowed_books).findViewById(R.id.recyclerView);

        assertEquals(Arrays.asList("Database Design", "English for Business"), texts(host, loans, R.id.bookNameTextView));
        // Lent 10 days ago for 30 days, and 45 days ago for 30 days: 15 days overdue.
        assertEquals(Arrays.asList(day(-10), day(20)), Arrays.asList(text(row(host, loans, 0), R.id.loanDateTextView),
                text(row(host, loans, 0), R.id.returnDateTextView)));
        // Only the second loan is past due; the first still has 20 days to run, and its field is
        // an empty string rather than a zero.
        assertEquals(Arrays.asList("", "15"), texts(host, loans, R.id.dueDaysTextView));
    }

    @Test
    public void borrowedBooksThatCannotBeLoadedSayWhy() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // Stopping the server before the screen opens makes its loan request fail, and the screen
        // must show the connection error string in its empty text view.
        server.server.stop();
        Activity loans = openFromDrawer(host, main, R.id.drawer_main_borrowed_books);
        assertEquals(loans.getString(R.string.error_message_internet_connection), text(loans.getWindow().getDecorView(), R.id.emptyTextView));
    }

    /**
     * Adds the offset in days to the current date, which Calendar carries across month and year
     * ends, and formats it as day.month.year with a trailing dot in the default locale; day(20) is
     * twenty days after today.
     */
    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("dd.MM.yyyy.", Locale.getDefault()).format(day.getTime());
    }
}
