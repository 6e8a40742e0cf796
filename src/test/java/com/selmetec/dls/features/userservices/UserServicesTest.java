/*
 * Tests the student-service screens of the drawer against the replacement server's seed.
 * openFromDrawer runs a drawer item the home screen shows, while route sends an item the drawer
 * keeps hidden through MainActivity.onNavigationItemSelected. row, texts and text read
 * RecyclerView rows, scrolling a row into view when it is not bound, and dialog and screen reach a
 * DialogFragment's Dialog and the fragment in fragment_container. Edits go through dialogs; the
 * tests then finish the screens and reopen them from the drawer so the lists are read from the
 * server again. The failure tests stop the server and expect the connection-error string as a
 * toast or as the empty-list text.
 */
package com.selmetec.dls.features.userservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.userservices.competencies.CompetentModulesActivity;
import com.selmetec.dls.features.userservices.learning_diary.LearningDiaryChartActivity;
import com.selmetec.dls.features.userservices.learning_diary.LearningDiaryPosDuty;
import com.selmetec.dls.features.userservices.notes.AddNoteDialogFragment;
import com.selmetec.dls.features.userservices.notes.NotesActivity;
import com.selmetec.dls.features.userservices.notes.UpdateNoteDialogFragment;
import com.selmetec.dls.features.userservices.statisticsnew.StatisticsChartActivity;
import com.selmetec.dls.features.userservices.statisticsnew.StatisticsCourseNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The student services of the drawer: notes, the learning diary, statistics and
 * competences, against the replacement server's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserServicesTest {

    /**
     * JUnit creates a fresh test instance and so a fresh seeded server for every test method;
     * tests that stop it affect only themselves.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    /**
     * host.settle() finishes queued work and returns the activity in front, which the helpers hand
     * back as the newly opened screen.
     */
    private final AppHost host = new AppHost();

    /** Taps a drawer item the home screen shows; returns the screen it opens. */
    public static Activity openFromDrawer(AppHost host, Activity main, int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // The item must be visible for this user, so the helper fails instead of reaching a screen
        // the drawer does not offer.
        assertTrue(menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
        return host.settle();
    }

    /** Runs a drawer item the code keeps hidden through the drawer's own routing. */
    private Activity route(Activity main, int item) {
        MenuItem menuItem = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(item);
        // This is the reverse of openFromDrawer: the item must be hidden, and passing it to
        // onNavigationItemSelected reaches the screen the drawer's routing would open. main must
        // be a MainActivity for the cast.
        assertFalse(menuItem.isVisible());
        ((MainActivity) main).onNavigationItemSelected(menuItem);
        return host.settle();
    }

    /** The row view at the adapter position, scrolled into view. */
    public static View row(AppHost host, RecyclerView list, int position) {
        // RecyclerView binds holders only for rows laid out on screen. When the row has none, the
        // list is scrolled to it and settled so layout binds it. The position must lie within the
        // adapter's count.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            host.settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the given view in every row of the list. */
    public static List<String> texts(AppHost host, RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        // The loop runs over the adapter's count, not the visible children, and row() scrolls each
        // one in, so lists longer than the screen are read whole.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(host, list, i), viewId));
        }
        return texts;
    }

    public static String text(View parent, int viewId) {
        // The view must be a TextView, which covers buttons too; the diary reads its planned date
        // from a button this way.
        return ((TextView) parent.findViewById(viewId)).getText().toString();
    }

    /** The dialog a fragment of the screen shows under the tag. */
    public static Dialog dialog(FragmentManager manager, String tag) {
        // The fragment must already be added under the tag, so callers settle after the action
        // that shows it.
        return ((DialogFragment) manager.findFragmentByTag(tag)).getDialog();
    }

    private static Fragment screen(Activity activity) {
        // The service screens host their content in fragment_container, and their dialogs are
        // shown by that fragment's child manager. That is why edit dialogs are looked up there and
        // not on the activity.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void notesAreListedByCourseEditedAndDeleted() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity courses = openFromDrawer(host, main, R.id.notes_item);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        // Only courses that have notes are listed, each with its count from the seed.
        assertEquals(Arrays.asList("Introduction to Programming", "Databases"), texts(host, list, R.id.courseNameTextView));
        assertEquals(Arrays.asList("2", "1"), texts(host, list, R.id.noteCountTextView));

        row(host, list, 0).performClick();
        Activity notes = host.settle();
        assertTrue(notes instanceof NotesActivity);
        RecyclerView noteList = notes.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("A variable names a value.", "A for loop repeats a block a set number of times."),
                texts(host, noteList, R.id.contentTextView));
        row(host, noteList, 0).performClick();
        host.settle();
        // Tapping a note opens the update dialog under its Kotlin companion TAG on the content
        // fragment's child manager.
        Dialog edit = dialog(screen(notes).getChildFragmentManager(), UpdateNoteDialogFragment.Companion.getTAG());
        ((EditText) edit.findViewById(R.id.noteEditText)).setText("A variable names a value; = gives it one.");
        edit.findViewById(R.id.positiveButton).performClick();
        host.settle();
        // The second note is deleted through its row's own button, not by opening it.
        row(host, noteList, 1).findViewById(R.id.deleteImageButton).performClick();
        host.settle();

        // The next read shows both changes.
        notes.finish();
        courses.finish();
        host.settle();
        list = openFromDrawer(host, main, R.id.notes_item).findViewById(R.id.recyclerView);
        // The first course goes from 2 notes to 1, one edited and one deleted; the second course
        // is unchanged at 1.
        assertEquals(Arrays.asList("1", "1"), texts(host, list, R.id.noteCountTextView));
        row(host, list, 0).performClick();
        assertEquals(Arrays.asList("A variable names a value; = gives it one."),
                texts(host, host.settle().findViewById(R.id.recyclerView), R.id.contentTextView));
    }

    @Test
    public void aNoteAddedOnAUnitJoinsItsCourseButAnEmptyOneIsNotSent() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity courses = openFromDrawer(host, main, R.id.notes_item);
        // As the unit screen's add-note item shows it.
        FragmentManager manager = ((AppCompatActivity) courses).getSupportFragmentManager();
        // The dialog is built with a unit id, as the unit screen's add-note item builds it, but
        // shown on the notes screen's activity manager.
        AddNoteDialogFragment.newInstance(110201).show(manager, AddNoteDialogFragment.TAG);
        host.settle();
        Dialog add = dialog(manager, AddNoteDialogFragment.TAG);
        add.findViewById(R.id.positiveButton).performClick();
        host.settle();
        // With the text left empty, the positive button keeps the dialog open and the notes table
        // keeps its seeded four rows, so nothing is sent.
        assertTrue(add.isShowing());
        assertEquals(4, server.server.table("notes").size());

        ((EditText) add.findViewById(R.id.noteEditText)).setText("A function returns a value.");
        add.findViewById(R.id.positiveButton).performClick();
        host.settle();
        assertFalse(add.isShowing());
        courses.finish();
        host.settle();
        RecyclerView list = openFromDrawer(host, main, R.id.notes_item).findViewById(R.id.recyclerView);
        // The unit given belongs to the first course, whose count rises from 2 to 3.
        assertEquals(Arrays.asList("3", "1"), texts(host, list, R.id.noteCountTextView));
        row(host, list, 0).performClick();
        RecyclerView notes = host.settle().findViewById(R.id.recyclerView);
        // The new note is listed third, after the two seeded ones, with its unit and module names
        // filled in from the server.
        assertEquals("Defining functions", texts(host, notes, R.id.unitNameTextView).get(2));
        assertEquals("Module 2: Functions", texts(host, notes, R.id.moduleNameTextView).get(2));
        assertEquals("A function returns a value.", texts(host, notes, R.id.contentTextView).get(2));
    }

    @Test
    public void notesThatDoNotReachTheServerSayWhy() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity courses = openFromDrawer(host, main, R.id.notes_item);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        row(host, list, 0).performClick();
        Activity notes = host.settle();
        // The message is read from resources before the server stops; the notes list was loaded
        // while the server was up.
        String noConnection = notes.getString(R.string.error_message_internet_connection);
        server.server.stop();

        row(host, notes.findViewById(R.id.recyclerView), 0).performClick();
        host.settle();
        Dialog edit = dialog(screen(notes).getChildFragmentManager(), UpdateNoteDialogFragment.Companion.getTAG());
        ((EditText) edit.findViewById(R.id.noteEditText)).setText("A variable names a value; = gives it one.");
        edit.findViewById(R.id.positiveButton).performClick();
        host.settle();
        // A failed update shows the connection message as a toast.
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());

        // Toasts are cleared between steps so each assertion sees only the toast from its own
        // action.
        ShadowToast.reset();
        FragmentManager manager = ((AppCompatActivity) notes).getSupportFragmentManager();
        // The add dialog is shown on the activity's manager here, not on the content fragment's.
        AddNoteDialogFragment.newInstance(110201).show(manager, AddNoteDialogFragment.TAG);
        host.settle();
        Dialog add = dialog(manager, AddNoteDialogFragment.TAG);
        ((EditText) add.findViewById(R.id.noteEditText)).setText("A function returns a value.");
        add.findViewById(R.id.positiveButton).performClick();
        host.settle();
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Deleting the second note fails the same way while the server is down.
        row(host, notes.findViewById(R.id.recyclerView), 1).findViewById(R.id.deleteImageButton).performClick();
        host.settle();
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());

        notes.finish();
        host.settle();
        // The course list opened before the stop is still on screen; tapping it again makes the
        // notes screen read again, which fails.
        row(host, list, 0).performClick();
        // The failure text is shown in the notes screen's empty view, found from the window's
        // decor view.
        assertEquals(noConnection, text(host.settle().getWindow().getDecorView(), R.id.emptyTextViewNotes));
    }

    @Test
    public void diaryMovesAPlannedDateKeepsDutyNotesAndChartsACourse() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // The learning diary is hidden in the drawer for this user and is reached by routing.
        Activity diary = route(main, R.id.learning_diary_item);
        // The paused course has no dates and stays out.
        Spinner spinner = diary.findViewById(R.id.spinner);
        // Only the two dated courses fill the spinner, and the first is selected.
        assertEquals(2, spinner.getCount());
        assertEquals("Introduction to Programming", spinner.getSelectedItem().toString());
        RecyclerView duties = diary.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("TEST - Module 1 test", "ASSIGNMENT - First program"),
                texts(host, duties, R.id.dutyTypeAndNameTextView));

        // Each duty row's planned-date button opens the dialog that holds both the date picker and
        // that duty's notes.
        row(host, duties, 0).findViewById(R.id.plannedDateButton).performClick();
        host.settle();
        Dialog dialog = dialog(screen(diary).getChildFragmentManager(), "DateAndNotesDialog");
        RecyclerView notes = dialog.findViewById(R.id.notesRecyclerView);
        assertEquals(Arrays.asList("Revise loops before the test.", "Ask about nested functions."),
                texts(host, notes, R.id.dutyNoteTextView));
        // The notes are changed before the date, because changing the date closes the dialog.
        row(host, notes, 0).findViewById(R.id.deleteDutyNoteImageButton).performClick();
        ((EditText) dialog.findViewById(R.id.noteEditText)).setText("Do the exercises first.");
        dialog.findViewById(R.id.saveNoteButton).performClick();
        host.settle();
        Calendar week = Calendar.getInstance();
        // Adding seven days rolls over into the next month or year when needed, for example the
        // 28th of a 30-day month becoming the 5th.
        week.add(Calendar.DAY_OF_MONTH, 7);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(week.get(Calendar.YEAR),
                week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
        host.settle();
        // Setting the date on the picker saved it and closed the dialog without a separate button.
        assertFalse(dialog.isShowing());

        // Read again: the moved date and the notes come from the server.
        diary.finish();
        host.settle();
        diary = route(main, R.id.learning_diary_item);
        duties = diary.findViewById(R.id.recyclerView);
        // The planned date comes back from the server and is shown as dd.MM.yyyy in the default
        // locale.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(week.getTime()),
                text(row(host, duties, 0), R.id.plannedDateButton));
        row(host, duties, 0).findViewById(R.id.plannedDateButton).performClick();
        host.settle();
        dialog = dialog(screen(diary).getChildFragmentManager(), "DateAndNotesDialog");
        // The deleted seeded note is gone; the remaining one comes first and the new one after it.
        assertEquals(Arrays.asList("Ask about nested functions.", "Do the exercises first."),
                texts(host, dialog.findViewById(R.id.notesRecyclerView), R.id.dutyNoteTextView));
        // The dialog is closed by hand since no date change closes it this time.
        dialog.dismiss();

        // Databases: the task done and the test still open.
        ((Spinner) diary.findViewById(R.id.spinner)).setSelection(1);
        host.settle();
        diary.findViewById(R.id.graphFab).performClick();
        Activity chart = host.settle();
        assertTrue(chart instanceof LearningDiaryChartActivity);
        LineData line = ((LineChart) chart.findViewById(R.id.lineChart)).getData();
        assertEquals("Recommended tempo", line.getDataSetByIndex(0).getLabel());
        // The first data set holds three points and the second holds two.
        assertEquals(3, line.getDataSetByIndex(0).getEntryCount());
        assertEquals("Your tempo", line.getDataSetByIndex(1).getLabel());
        assertEquals(2, line.getDataSetByIndex(1).getEntryCount());
        assertEquals("TASK - Draw a schema",
                ((LearningDiaryPosDuty) line.getDataSetByIndex(1).getEntries().get(1).getData()).getTypeAndName());
    }

    @Test
    public void diaryChangesThatDoNotReachTheServerSayWhy() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity diary = route(main, R.id.learning_diary_item);
        row(host, diary.findViewById(R.id.recyclerView), 0).findViewById(R.id.plannedDateButton).performClick();
        host.settle();
        Dialog dialog = dialog(screen(diary).getChildFragmentManager(), "DateAndNotesDialog");
        String noConnection = diary.getString(R.string.error_message_internet_connection);
        // The server is stopped only after the dialog has loaded its notes, so each of the three
        // writes below fails on its own.
        server.server.stop();

        ((EditText) dialog.findViewById(R.id.noteEditText)).setText("Do the exercises first.");
        dialog.findViewById(R.id.saveNoteButton).performClick();
        host.settle();
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row(host, dialog.findViewById(R.id.notesRecyclerView), 0).findViewById(R.id.deleteDutyNoteImageButton).performClick();
        host.settle();
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(week.get(Calendar.YEAR),
                week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
        host.settle();
        // Changing the date while offline also ends in the connection toast.
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statisticsCountHerCoursesDutiesAndActivity() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity statistics = openFromDrawer(host, main, R.id.statistics_item);
        RecyclerView list = statistics.findViewById(R.id.recyclerView);
        // Row 0 of the statistics list holds the totals over the student's courses.
        View total = row(host, list, 0);
        // 34+21+5 openings, 45296+30000+3600 s; one task of her four duties done, for 8 credits;
        // 4 chat sessions in her courses, none attended; one sent message; seven required live classes held and one optional.
        assertEquals("60", text(total, R.id.openingCountTextView));
        // The 78896 s sum is 21 h (75600 s) plus 3296 s, which is 54 min and 56 s.
        assertEquals("21:54:56", text(total, R.id.timeOnSystemTextView));
        assertEquals("8", text(total, R.id.creditsTextView));
        // One of four duties done gives 25%.
        assertEquals("25%", text(total, R.id.passedMaterialsTextView));
        assertEquals("0/4", text(total, R.id.liveChatTextView));
        assertEquals("1", text(total, R.id.messagesTextView));
        assertEquals("Required 7, optional 1", text(total, R.id.liveClassTextView));
        // The English course counts in the chart's totals only.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Required", text(row(host, list, 1), R.id.labelTextView));
        assertEquals(Arrays.asList("0%", "50%"), Arrays.asList(text(row(host, list, 2), R.id.curriculumTextView),
                text(row(host, list, 3), R.id.curriculumTextView)));
        View databases = row(host, list, 3);
        assertEquals("Databases", text(databases, R.id.nameTextView));
        assertEquals("26%", text(databases, R.id.credits1TextView));

        databases.performClick();
        Activity course = host.settle();
        assertTrue(course instanceof StatisticsCourseNewActivity);
        View details = row(host, course.findViewById(R.id.recyclerView), 0);
        // The course's 30000 s show as 08:20:00, since 8 h is 28800 s and the remaining 1200 s are
        // 20 min.
        assertEquals(Arrays.asList("Databases", "21", "08:20:00", "8 (26%)", "50%", "0/1", "0"),
                Arrays.asList(text(details, R.id.courseNameTextView), text(details, R.id.openingCountTextView),
                        text(details, R.id.timeOnSystemTextView), text(details, R.id.creditsTextView),
                        text(details, R.id.passedMaterialsTextView), text(details, R.id.liveChatTextView),
                        text(details, R.id.messagesTextView)));
        // The course screen is finished so the statistics screen is in front again for its chart
        // button.
        course.finish();
        host.settle();

        statistics.findViewById(R.id.statsFab).performClick();
        Activity chart = host.settle();
        assertTrue(chart instanceof StatisticsChartActivity);
        // The four counters are read from the chart window's decor view by the ids as they stand.
        assertEquals(Arrays.asList("0/2", "0/0", "0/1", "0/0"), Arrays.asList(text(chart.getWindow().getDecorView(), R.id.obavezni),
                text(chart.getWindow().getDecorView(), R.id.izborni), text(chart.getWindow().getDecorView(), R.id.engleski),
                text(chart.getWindow().getDecorView(), R.id.bonus)));
        // No required course finished; the one duty recommended by now is done.
        assertEquals(0, ((ProgressBar) chart.findViewById(R.id.required_finished)).getProgress());
        // The "finished" bar is full because the only duty recommended by now is done.
        assertEquals(100, ((ProgressBar) chart.findViewById(R.id.finished)).getProgress());
    }

    @Test
    public void competencesOfACoursesModules() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // Competences are also hidden in the drawer and are reached by routing.
        Activity courses = route(main, R.id.competences_item);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Introduction to Programming", "Databases"), texts(host, list, R.id.nameTextView));

        row(host, list, 0).performClick();
        Activity modules = host.settle();
        assertTrue(modules instanceof CompetentModulesActivity);
        list = modules.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Basics", "Control flow"), texts(host, list, R.id.nameTextView));
        // A module's competences are joined into one text, each starting with "- " on a line of
        // its own.
        assertEquals("- Write and run a simple program\n- Use variables and expressions",
                text(row(host, list, 0), R.id.competenciesTextView));
        // Only the first module is marked completed for this student.
        assertTrue(((CheckBox) row(host, list, 0).findViewById(R.id.completedCheckBox)).isChecked());
        assertFalse(((CheckBox) row(host, list, 1).findViewById(R.id.completedCheckBox)).isChecked());
    }
}
