/*
 * Robolectric tests that log a school-type student in through HomeScreenTest.logIn and drive the
 * home grid, the homework, grades, attendance and violence-prevention screens and the drawer's
 * grade statistics. Checks cover both the strings AppHost reports as visible and the JSON records
 * the ReplacementServer holds. Most tests reach their screen through tile, which clicks a grid
 * position and returns the activity AppHost has in front after settling. The homework test calls
 * pickFile right after each click that opens the choose-file dialog, so that a file comes back
 * through the system picker result. JUnit builds a new instance per test method, so the rule and
 * host start fresh for every test.
 */
package com.selmetec.dls.features.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.calendar.CalendarDataActivity;
import com.selmetec.dls.features.grades.GradesActivity;
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsActivity;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.schoolattendance.AbsenceActivity;
import com.selmetec.dls.features.timetable.TimetableActivity;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.features.violenceprevention.ViolencePreventionActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A school student's home grid (the school tiles) and its screens: homework, grades,
 * absences, the violence-prevention page; and the grade statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

    /**
     * As a JUnit rule it wraps every test; tests look up stored records through server.find, and
     * one test calls server.stop() partway through to make a send fail.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    /**
     * Every interaction is followed by settle(), whose return value is taken as the activity now
     * in front; visibleTexts() supplies the strings the assertions search.
     */
    private final AppHost host = new AppHost();

    /** Luka's study type is the school one. */
    private Activity logIn() {
        // The instanceof check stops the test at once if login lands anywhere but the home screen,
        // before any tile lookup fails less clearly.
        Activity main = HomeScreenTest.logIn(host, "luka.nikolic", "skola2026");
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /**
     * Positions are 0-based and follow the order checked in the first test, so 1 is Grades, 4
     * Homework, 6 Attendance and 7 Violence prevention.
     */
    private Activity tile(Activity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // RecyclerView binds holders only for rows it has laid out, so without the scroll
        // findViewHolderForAdapterPosition returns null for a tile below the fold and the click
        // throws NullPointerException.
        grid.scrollToPosition(position);
        // The settle lets the layout run after the scroll, before the holder is looked up.
        host.settle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return host.settle();
    }

    @Test
    public void theHomeGridOfASchoolStudentHoldsTheSchoolTilesAndEachOpensItsScreen() {
        Activity main = logIn();
        // All eight school tiles must be present and the Courses tile absent, since this student's
        // study type is the school one.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Timetable", "Grades", "Live class", "Video archive",
                "Homework", "School calendar", "Attendance", "Violence prevention")));
        assertFalse(host.visibleTexts().contains("Courses"));
        List<Class<?>> screens = Arrays.asList(TimetableActivity.class, GradesActivity.class,
                LiveClassSessionsActivity.class, VideoArchiveActivity.class, HomeworkListActivity.class,
                CalendarDataActivity.class, AbsenceActivity.class, ViolencePreventionActivity.class);
        // screens is in tile order, so screens.get(i) is the activity expected from tile i, and
        // the message "tile i" names the position that failed.
        for (int i = 0; i < screens.size(); i++) {
            assertEquals("tile " + i, screens.get(i), tile(main, i).getClass());
            // Finishing activities one at a time until MainActivity is current returns to the grid
            // whatever the tile opened; the next tile call needs main's grid in front.
            while (!(host.current() instanceof MainActivity)) {
                host.current().finish();
                host.settle();
            }
        }
    }

    @Test
    public void homeworkOfThePeriodIsAnsweredWithOneFileAndCommentedOn() throws Exception {
        AppCompatActivity list = (AppCompatActivity) tile(logIn(), 4);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Quadratic equations", "Mathematics", "My favourite book")));
        assertFalse(host.visibleTexts().contains("The cell"));
        Spinner periods = list.findViewById(R.id.spinner);
        // Period index 1 lists different homework: "The cell" and a "5" appear while the first
        // period's homework disappears.
        periods.setSelection(1);
        host.settle();
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("The cell", "5")));
        assertFalse(host.visibleTexts().contains("Quadratic equations"));
        // Going back to period 0 is required because the homework opened below, uid h0000001,
        // belongs to that period.
        periods.setSelection(0);
        host.settle();

        RecyclerView homework = list.findViewById(R.id.recycler_view);
        homework.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppCompatActivity screen = (AppCompatActivity) host.settle();
        assertTrue(host.visibleTexts().containsAll(Arrays.asList(
                "Solve both equations from the attached sheet and show how you checked the roots.", "equations.txt")));

        // The button opens ChooseFileDialog, which pickFile completes; the attachment label then
        // shows the picked file's name.
        screen.findViewById(R.id.homework_choose_file_button).performClick();
        pickFile(screen, "roots.txt", "x = 2 or x = 3");
        assertEquals("roots.txt", ((TextView) screen.findViewById(R.id.homework_answer_attachment_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.homework_answer)).setText("Both roots check out, see the file.");
        // The send writes the answer text, the completion flag and the attached file into the
        // server's homework record, checked after the settle.
        screen.findViewById(R.id.homework_send_button).performClick();
        host.settle();
        JsonObject stored = server.server.find("homework", "uid", "h0000001");
        assertEquals("Both roots check out, see the file.", stored.get("answer").getAsString());
        assertTrue(stored.get("isCompleted").getAsBoolean());
        assertEquals("roots.txt", stored.getAsJsonArray("answerFileAttachments").get(0).getAsJsonObject().get("name").getAsString());

        // Comments open in their own activity, which already lists an existing comment on this
        // homework.
        screen.findViewById(R.id.homework_comments_button).performClick();
        AppCompatActivity comments = (AppCompatActivity) host.settle();
        assertTrue(comments instanceof HomeworkCommentsActivity);
        assertTrue(host.visibleTexts().contains("Use the discriminant for the second one."));
        ((EditText) comments.findViewById(R.id.comment_edit_text)).setText("Done, the steps are attached.");
        comments.findViewById(R.id.choose_file_button).performClick();
        pickFile(comments, "steps.txt", "discriminant 25 - 24 = 1");
        comments.findViewById(R.id.send_button).performClick();
        host.settle();
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Done, the steps are attached.", "steps.txt")));
        // stored was fetched before the comment was sent, so this check relies on find returning
        // the server's own record rather than a snapshot; the new comment is second, at index 1,
        // and carries its file under "file".
        JsonArray thread = stored.getAsJsonArray("comments");
        assertEquals(2, thread.size());
        assertEquals("steps.txt", thread.get(1).getAsJsonObject().getAsJsonObject("file").get("name").getAsString());
    }

    @Test
    public void anAnswerThatDoesNotReachTheServerIsNotReportedSent() {
        AppCompatActivity list = (AppCompatActivity) tile(logIn(), 4);
        ((RecyclerView) list.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppCompatActivity screen = (AppCompatActivity) host.settle();
        ((EditText) screen.findViewById(R.id.homework_answer)).setText("Both roots check out.");
        // Stopping the server only after the homework screen has loaded makes just the send fail,
        // and the screen must show the internet-connection error toast.
        server.server.stop();
        screen.findViewById(R.id.homework_send_button).performClick();
        host.settle();
        assertEquals(screen.getString(R.string.error_message_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    /** Picks a file in the file dialog the screen opened; the file manager hands it back. */
    private void pickFile(AppCompatActivity activity, String name, String content) throws Exception {
        // The caller must have just clicked a choose-file button; settling lets the dialog
        // fragment be attached so findFragmentByTag finds it, otherwise dialog is null and
        // requireView throws.
        host.settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ChooseFileDialog.Companion.getTAG());
        dialog.requireView().findViewById(R.id.dialog_choose_file_file_manager).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric records the started intent instead of launching a picker; the assertion
        // confirms the screen asked for ACTION_GET_CONTENT.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Application app = RuntimeEnvironment.getApplication();
        // The file is written to the app's files directory and exposed through the FileProvider
        // authority "com.selmetec.dls.provider", so the screen reads it through a content Uri as
        // it would from a real picker.
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Uri uri = FileProvider.getUriForFile(app, "com.selmetec.dls.provider", file);
        // receiveResult delivers RESULT_OK with the Uri to the activity as the answer to the
        // picker request, and the settle lets the screen show the file's name.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        host.settle();
    }

    @Test
    public void gradesListTheMarksPerSubject() {
        Activity grades = tile(logIn(), 1);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Mathematics", "Serbian language", "Biology")));
        ((ExpandableListView) grades.findViewById(R.id.expendableListView)).expandGroup(0);
        host.settle();
        // Mathematics: a written test 4, an oral answer 5 and another written test 4.
        List<String> texts = host.visibleTexts();
        // The sublist runs from "Mathematics" up to and including "Serbian language" (indexOf plus
        // one), so it fixes the order: each mark comes just before its type, and the next subject
        // header follows the last mark.
        assertEquals(Arrays.asList("Mathematics", "4", "Written test", "5", "Oral answer", "4", "Written test", "Serbian language"),
                texts.subList(texts.indexOf("Mathematics"), texts.indexOf("Serbian language") + 1));
    }

    @Test
    public void absencesListTheClassesMissed() {
        tile(logIn(), 6);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Mathematics", "06.10.2026.", "Serbian language",
                "Biology", "19.11.2026.")));
    }

    @Test
    public void theViolencePreventionPageShowsTheSchoolsText() {
        Activity page = tile(logIn(), 7);
        // The page text is read from htmlTextView after rendering, so the checks match plain
        // phrases rather than markup.
        String text = ((TextView) page.findViewById(R.id.htmlTextView)).getText().toString();
        assertTrue(text, text.contains("Report bullying") && text.contains("0800 200 201"));
    }

    @Test
    public void gradeStatisticsChartTheStudentsAndTheClassAveragesPerMonth() {
        Activity main = logIn();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_main_grade_statistics, 0);
        Activity statistics = host.settle();
        assertTrue(statistics instanceof GradesStatisticsActivity);
        LineData data = ((LineChart) statistics.findViewById(R.id.lineChart)).getData();
        // September to December: Luka's marks and those of his class.
        assertEquals(Arrays.asList("9.0=4.0", "10.0=4.0", "11.0=4.5", "12.0=4.0"), points(data.getDataSetByIndex(0).getEntries()));
        assertEquals(Arrays.asList("9.0=4.0", "10.0=3.75", "11.0=4.2", "12.0=3.0"), points(data.getDataSetByIndex(1).getEntries()));
    }

    /**
     * Concatenating a float gives "9.0" rather than "9", which is why the expected strings keep a
     * decimal part; comparing strings avoids float deltas in assertEquals.
     */
    private static List<String> points(List<? extends Entry> entries) {
        List<String> points = new ArrayList<>();
        for (Entry entry : entries) {
            points.add(entry.getX() + "=" + entry.getY());
        }
        return points;
    }
}
