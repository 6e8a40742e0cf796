/*
 * Robolectric test of the lecture materials flow. It logs in, opens materials from the drawer,
 * checks the category list and the semester-grouped course list on MaterialMainActivity, then
 * opens one course's MaterialListActivity and taps a file. Both screens host fragments whose views
 * contain an ExpandableListView, which the list helper finds through the fragment's container id.
 * The tap is checked twice: the file appears in the app's external Downloads directory, and a
 * DownloadManager request with the server's file URL, the title and an authorization header is
 * recorded. That request can arrive after settle, so it is polled for up to ten seconds.
 */
package com.selmetec.dls.features.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.util.Pair;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.web.ServerAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lecture materials: her courses, a course's categories and files, and a file's download. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @Test
    public void coursesThenACoursesMaterialsThenAFileIsFetchedAndItsDownloadRequested() throws Exception {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_main_materials, 0);
        Activity materials = host.settle();
        assertTrue(materials instanceof MaterialMainActivity);

        // All her materials by category, and her courses by semester, the highest first.
        ExpandableListAdapter categories = list(materials, R.id.material_list_fragment_container).getExpandableListAdapter();
        assertEquals(2, categories.getGroupCount());
        assertEquals("Exercises", ((Category) categories.getGroup(1)).name);
        assertEquals(Arrays.asList("Lecture 1: A first program", "Lecture 1: Tables and keys", "Lecture 2: Loops"),
                lectures(categories, 0));
        ExpandableListView courses = list(materials, R.id.course_list_fragment_container);
        // The first group is expanded before its title is built and before the click below; its
        // title is the semester number plus a localized suffix from the resources.
        courses.expandGroup(0);
        assertEquals("1. " + materials.getString(R.string.material_semester), groupTitle(courses));
        // Two courses sit under the first semester group and one under the second.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(courses.getExpandableListAdapter().getChildrenCount(0),
                courses.getExpandableListAdapter().getChildrenCount(1)));
        // This is a flat list position, not a child index. With group 0 expanded, position 0 is
        // its header and position 1 its first course, so this opens that course.
        courses.performItemClick(null, 1, 0);
        Activity course = host.settle();
        assertTrue(course instanceof MaterialListActivity);

        // The course's own materials, its lectures open.
        assertEquals(Arrays.asList("Introduction to Programming", "Lectures", "Lecture 1: A first program"),
                host.visibleTexts().subList(0, 3));
        // The empty-categories message must not be among the visible texts once the course has
        // materials.
        assertFalse(host.visibleTexts().contains(course.getString(R.string.material_categories_empty)));
        ExpandableListView files = list(course, R.id.fragment_container);
        assertEquals(2, files.getExpandableListAdapter().getGroupCount());
        assertEquals(Arrays.asList("Lecture 1: A first program", "Lecture 2: Loops"), lectures(files.getExpandableListAdapter(), 0));
        // Again flat position 1, the first file under group 0. The visible texts above show
        // "Lectures" followed by its first lecture, so that group is already expanded.
        files.performItemClick(null, 1, 0);
        host.settle();

        // The file is fetched into the app-specific Downloads directory under its server name; a
        // positive length shows that bytes were written there.
        File slides = new File(course.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "first-program-slides.pdf");
        assertTrue(slides.length() > 0);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) course.getSystemService(Context.DOWNLOAD_SERVICE));
        // The loop polls every 20 ms until a request is recorded or ten seconds pass; if none
        // came, getRequest(0) fails below.
        for (long end = System.currentTimeMillis() + 10_000; downloads.getRequestCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The expected URL is built from the same system property as the server address, so it
        // follows whatever address that property holds.
        assertEquals(System.getProperty(ServerAddress.PROPERTY) + "/getFile.php?file=first-program-slides.pdf&key=ita",
                request.getUri().toString());
        assertEquals("first-program-slides.pdf", request.getTitle().toString());
        assertTrue(request.getRequestHeaders().contains(Pair.create("Authorizationlkt", "YOUR_AUTHORIZATION_TOKEN")));
    }

    private static ExpandableListView list(Activity activity, int container) {
        // findFragmentById with the container id returns the fragment placed in that container;
        // requireView throws if the fragment's view has not been created.
        Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
        return fragment.requireView().findViewById(R.id.expandable_list_view);
    }

    private static List<String> lectures(ExpandableListAdapter adapter, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            // Each child is cast to Material, so a child of any other type throws
            // ClassCastException.
            names.add(((Material) adapter.getChild(group, i)).lectureName);
        }
        return names;
    }

    private static String groupTitle(ExpandableListView list) {
        // Builds the header view for group 0 through the adapter with no view to reuse, then reads
        // its title TextView.
        return ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list)
                .findViewById(R.id.material_course_group_title)).getText().toString();
    }
}
