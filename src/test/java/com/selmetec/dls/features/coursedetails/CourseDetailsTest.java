/*
 * Opens a course from the course list and checks its tabbed details, the first module's units and
 * repository, and the module's obligations list. The helpers build on each other: openCourse logs
 * in and taps the course row, openFirstModule taps a row of that screen's module list, click taps
 * a laid-out ListView row, and selectTab switches tabs and settles. A file opening is checked
 * through viewed. It takes the last intent in host.outside, verifies it is a view request through
 * the app's file provider, and reads the shared file back from the downloads directory.
 */
package com.selmetec.dls.features.coursedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.assignmentexecution.AssignmentExecutionActivity;
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleDetailsActivity;
import com.selmetec.dls.features.tasks.AllTasksActivity;
import com.selmetec.dls.features.tasks.TaskExecutionActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.ui.courselist.ActiveCoursesFragment;
import com.selmetec.dls.ui.courselist.CourseOptionsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A course's details, one of its modules, and the module's obligations. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /**
     * Returns the screen opened by the course row's tap, which the first test expects to be
     * CourseDetailsActivity.
     */
    private Activity openCourse() {
        Activity courses = CourseOptionsTest.openCourses(host, "ivana.nikolic", "kursevi2026");
        CourseOptionsTest.row(courses, ActiveCoursesFragment.class, "Introduction to Programming").performClick();
        return host.settle();
    }

    private Activity openFirstModule() {
        ListView modules = openCourse().findViewById(R.id.listCourseModules);
        // Position 1 is tapped, not 0; the module screen this opens shows "Module 1: First steps".
        modules.performItemClick(modules.getChildAt(1), 1, modules.getItemIdAtPosition(1));
        return host.settle();
    }

    /**
     * getChildAt returns only laid-out rows and null past them, so position must be on screen.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** The file the app handed to a viewer through its provider: checks its type, returns its text. */
    private String viewed(String type) throws Exception {
        // The most recent outside intent is the one the file tap just sent; earlier ones are
        // ignored.
        Intent viewer = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(type, viewer.getType());
        assertEquals("com.selmetec.dls.provider", viewer.getData().getAuthority());
        // The URI's last path segment is taken as a file name in the app's external downloads
        // directory, so the read fails if the file was written anywhere else.
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Decoding as UTF-8 is enough here, because callers only check the leading ASCII marker.
        return new String(Files.readAllBytes(new File(downloads, viewer.getData().getLastPathSegment()).toPath()), "UTF-8");
    }

    private void selectTab(Activity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Settling lets the selected tab's page show before visible texts are read.
        host.settle();
    }

    @Test
    public void courseDetailsShowModulesWallArchiveAndRepositoryAndOpenAFile() throws Exception {
        Activity details = openCourse();

        assertTrue(details instanceof CourseDetailsActivity);
        TabLayout tabs = details.findViewById(R.id.tab_layout);
        // Indexes 2 and 3 are used below; each tab check pairs entries that must be shown with one
        // that must be absent.
        assertEquals(4, tabs.getTabCount());
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Module 1: First steps", "Module 2: Functions",
                "Does anyone have notes from the second lecture?",
                "Welcome to the course wall. The syllabus and a diagram of loops are attached.")));
        assertFalse(host.visibleTexts().contains("Thank you! Will the slides be posted too?"));
        selectTab(details, 2);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Functions and scope", "Variables and types")));
        assertFalse(host.visibleTexts().contains("Course introduction"));
        selectTab(details, 3);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Course syllabus", "Naming guide")));
        assertFalse(host.visibleTexts().contains("Loop exercises"));

        // The list_view found here is on the tab selected last, the repository; position 0 is its
        // first file.
        click(details.findViewById(R.id.list_view), 0);
        host.settle();
        // A PDF file begins with the bytes %PDF, so this checks that the handed file is a PDF
        // document.
        assertTrue(viewed("application/pdf").startsWith("%PDF"));
    }

    @Test
    public void moduleDetailsListUnitsAndTheModuleRepository() throws Exception {
        Activity module = openFirstModule();

        assertTrue(module instanceof ModuleDetailsActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Module 1: First steps", "What is a program",
                "Variables and types", "Loops", "Loop exercises")));
        assertFalse(host.visibleTexts().contains("Course syllabus"));
        // Tab 1 of the module screen holds the list whose first file is opened next.
        selectTab(module, 1);
        click(module.findViewById(R.id.list_view), 0);
        host.settle();
        assertTrue(viewed("application/pdf").startsWith("%PDF"));

        // clickMenuItem runs the menu item's handler directly, without opening the options menu.
        shadowOf(module).clickMenuItem(R.id.menu_module_details_tests);
        assertTrue(host.settle() instanceof AllTasksActivity);
    }

    @Test
    public void moduleObligationsListTheOpenTestsTasksAndAssignmentsAndOpenEach() {
        shadowOf(openFirstModule()).clickMenuItem(R.id.menu_module_details_tests);
        Activity tasks = host.settle();

        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Module 1: First steps", "What a program is, variables and loops.")));
        ListView list = tasks.findViewById(R.id.listModuleTests);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTestItemName)).getText().toString());
        }
        // Header rows and items alternate, so the three items sit at positions 1, 3 and 5.
        assertEquals(Arrays.asList("Tests", "First steps quiz", "Tasks", "Write a counting loop", "Assignments",
                "Describe your first program"), rows);
        Class<?>[] screens = {TestDetailsActivity.class, TaskExecutionActivity.class, AssignmentExecutionActivity.class};
        for (int i = 0; i < 3; i++) {
            // For i = 0, 1, 2 this taps positions 1, 3 and 5 (the quiz, the task and the
            // assignment), each matched with screens[i].
            click(list, 1 + 2 * i);
            // The intent is read right after each tap, so each started screen is paired with the
            // row that caused it.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }
}
