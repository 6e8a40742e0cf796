/*
 * Each test logs in as a seeded student against the in-process replacement server through
 * HomeScreenTest.logIn, then opens a screen from the home drawer with
 * UserServicesTest.openFromDrawer. The first test checks the HTML handed to the material-links
 * WebView. The other two tick optional-course checkboxes, press save, read the toast, then close
 * the screen and open it again, so what they check is the state the server kept. ticked gathers
 * one boolean per adapter position through the shared row helper.
 */
package com.selmetec.dls.features;

import static com.selmetec.dls.features.userservices.UserServicesTest.openFromDrawer;
import static com.selmetec.dls.features.userservices.UserServicesTest.row;
import static com.selmetec.dls.features.userservices.UserServicesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What follows the student's study programme: the material links page and the optional courses. */
@RunWith(RobolectricTestRunner.class)
public class StudyProgrammeTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    /**
     * JUnit creates this while building the test instance, before the rule starts the server, so
     * the constructor's reset of per-process state and of the last test's activities comes before
     * any request.
     */
    private final AppHost host = new AppHost();

    @Test
    public void materialLinksShowHerProgrammesPage() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity links = openFromDrawer(host, main, R.id.drawer_main_material_links);

        // The shadow keeps the arguments of the last loadData call, so the page arrives as an HTML
        // string rather than as a URL to load.
        assertEquals("<h3>Lecture materials</h3><p>Slides and notes for the Software Development study programme.</p>",
                shadowOf((WebView) links.findViewById(R.id.webView)).getLastLoadData().data);
    }

    @Test
    public void optionalCoursesAreTickedAndSaved() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        RecyclerView list = openFromDrawer(host, main, R.id.drawer_main_selection_optional_courses).findViewById(R.id.recyclerView);
        // The course names in the order the server lists them, read from each row's name view.
        assertEquals(Arrays.asList("Web Design", "Mobile Apps", "Cloud Computing", "Game Development"),
                texts(host, list, R.id.courseNameTextView));
        // The first course is already chosen in the server's data before anything is ticked.
        assertEquals(Arrays.asList(true, false, false, false), ticked(list));
        // The fourth row's checkbox cannot be changed by the user.
        assertFalse(row(host, list, 3).findViewById(R.id.chosenCheckBox).isEnabled());

        ((CheckBox) row(host, list, 1).findViewById(R.id.chosenCheckBox)).setChecked(true);
        host.current().findViewById(R.id.saveOptionalCoursesButton).performClick();
        // settle runs the main looper and background work until the save request has answered and
        // its toast is shown.
        host.settle();
        assertEquals("Your optional courses have been saved.", ShadowToast.getTextOfLatestToast());

        // Finishing and settling pops the screen and resumes the home screen, so the reopen below
        // builds a new list from the server instead of reusing the ticked adapter.
        host.current().finish();
        host.settle();
        list = openFromDrawer(host, main, R.id.drawer_main_selection_optional_courses).findViewById(R.id.recyclerView);
        // The second course is now saved next to the first.
        assertEquals(Arrays.asList(true, true, false, false), ticked(list));
    }

    @Test
    public void moreCoursesThanTheProgrammeAllowsAreRefused() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Activity selection = openFromDrawer(host, main, R.id.drawer_main_selection_optional_courses);
        RecyclerView list = selection.findViewById(R.id.recyclerView);
        ((CheckBox) row(host, list, 1).findViewById(R.id.chosenCheckBox)).setChecked(true);
        ((CheckBox) row(host, list, 2).findViewById(R.id.chosenCheckBox)).setChecked(true);
        selection.findViewById(R.id.saveOptionalCoursesButton).performClick();
        host.settle();

        // The one already chosen plus the two ticked here makes three, one over the limit of two,
        // so the save is refused.
        assertEquals("You may choose at most 2 optional courses.", ShadowToast.getTextOfLatestToast());
        // The button stays enabled after a refusal, so the user can change the ticks and save
        // again.
        assertTrue(selection.findViewById(R.id.saveOptionalCoursesButton).isEnabled());
        selection.finish();
        host.settle();
        list = openFromDrawer(host, main, R.id.drawer_main_selection_optional_courses).findViewById(R.id.recyclerView);
        // The refused save changed nothing: only the original choice comes back.
        assertEquals(Arrays.asList(true, false, false, false), ticked(list));
    }

    private List<Boolean> ticked(RecyclerView list) {
        List<Boolean> ticked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row returns the laid-out view for position i; its checkbox state is read directly.
            ticked.add(((CheckBox) row(host, list, i).findViewById(R.id.chosenCheckBox)).isChecked());
        }
        return ticked;
    }
}
