/*
 * Drives the calendar of obligations end to end: log in, tap the second home tile, read the
 * per-type counts, open the date-ordered list and tap a task, then switch to the by-course view,
 * pick a course in the spinner and tap a test. After each screen change the test calls
 * host.settle(), which returns the activity in front. Taps that start another screen are checked
 * only through the intent they record, read by started(). Each call to started() takes the next
 * recorded intent, so each call must follow exactly one such tap.
 */
package com.selmetec.dls.features.calendartasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.data.Task;
import com.selmetec.dls.data.Test;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.tasks.TaskExecutionActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The calendar of obligations opened from the home screen's Tasks tile. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTasksTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * ReplacementServer rule instance.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** The started screen the tap asked for (not started here: other tests cover those screens). */
    private static Intent started() {
        // Returns null when no screen was started since the last call, so the getComponent() call
        // after it would then fail with a NullPointerException rather than an assertion message.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @org.junit.Test
    public void tasksTileCountsTheOpenObligationsAndListsThemByDateAndByCourse() {
        // Position 1 of the home grid, tapped next, is its second tile;
        // findViewHolderForAdapterPosition finds it only because the grid has laid that tile out.
        Activity main = HomeScreenTest.logIn(host, "nikola.savic", "raspored2026");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity calendar = host.settle();

        assertTrue(calendar instanceof CalendarTasksActivity);
        // Nikola's open obligations: an assignment, two tasks and a test; his done test is not one.
        assertEquals(Arrays.asList("Tasks in the calendar", "Assignments", "1", "Tasks", "2", "Tests", "1", "Sorted by course", "By course", "DLS"),
                host.visibleTexts());

        // Settling after the tap lets the list lay out its rows before getChildCount reads them.
        calendar.findViewById(R.id.tasksCountButton).performClick();
        host.settle();
        ListView tasks = calendar.findViewById(R.id.listCalendarTasks);
        List<String> rows = new ArrayList<>();
        // getChildCount covers only rows laid out on screen, so this reads the visible rows, here
        // both tasks.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            rows.add(((TextView) tasks.getChildAt(i).findViewById(R.id.txtCalendarTaskListitemName)).getText()
                    + " / " + ((TextView) tasks.getChildAt(i).findViewById(R.id.txtCalendarTaskListitemCourseName)).getText());
        }
        // Earliest first: this month's task, then next month's.
        assertEquals(Arrays.asList("Write a JOIN query / Databases", "Subnet a small office / Computer Networks"), rows);
        // Position 1 is the second row, Subnet a small office, so the expected id belongs to that
        // task, not to the Databases one.
        tasks.performItemClick(tasks.getChildAt(1), 1, tasks.getItemIdAtPosition(1));
        Intent task = started();
        assertEquals(TaskExecutionActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(7204, ((Task) task.getSerializableExtra("task")).id);

        // The task screen was only requested, never started, so the calendar is still in front and
        // handles back itself before its sort button is used.
        calendar.onBackPressed();
        host.settle();
        calendar.findViewById(R.id.sortByCourseButton).performClick();
        host.settle();
        Spinner courses = calendar.findViewById(R.id.spinner);
        // Chooses the course by its label, not by index; if no item matches, nothing is selected
        // and the row assertion below fails.
        for (int i = 0; i < courses.getCount(); i++) {
            if (courses.getItemAtPosition(i).toString().equals("Computer Networks")) {
                courses.setSelection(i);
            }
        }
        // Settling lets the selection take effect before the recycler view's children are read.
        host.settle();
        RecyclerView sorted = calendar.findViewById(R.id.recyclerView);
        rows.clear();
        for (int i = 0; i < sorted.getChildCount(); i++) {
            // Each row reads as type, colon, name, for example "Test: Network layers quiz".
            rows.add(((TextView) sorted.getChildAt(i).findViewById(R.id.typeTextView)).getText()
                    + ": " + ((TextView) sorted.getChildAt(i).findViewById(R.id.nameTextView)).getText());
        }
        assertEquals(Arrays.asList("Test: Network layers quiz", "Assignment: Draw your home network", "Task: Subnet a small office"), rows);
        // The first row is the test, so its tap starts test details, and the extra is checked
        // through its testModuleId field.
        sorted.getChildAt(0).performClick();
        Intent test = started();
        assertEquals(TestDetailsActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(7201, ((Test) test.getSerializableExtra("test")).testModuleId);
    }
}
