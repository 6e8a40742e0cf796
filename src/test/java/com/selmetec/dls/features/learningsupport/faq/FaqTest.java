/*
 * Robolectric test that logs the student in, opens the FAQ from the navigation drawer and checks
 * that the course list leaves out the paused course. It then opens the first course and checks
 * that only that course's questions and answers are shown. The ReplacementServer rule provides the
 * data, and AppHost.settle() returns each activity as it comes to the front.
 */
package com.selmetec.dls.features.learningsupport.faq;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The drawer's FAQ: her courses with questions, then one course's questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    /**
     * As a JUnit rule it wraps the test and supplies the courses and questions the screens load.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @Test
    public void aCoursesQuestionsAndAnswers() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.faq_item, 0);
        Activity courses = host.settle();
        assertTrue(courses instanceof FaqCoursesActivity);
        // Her active courses with questions; not the paused one.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Introduction to Programming", "Databases")));
        assertFalse(host.visibleTexts().contains("Business English"));

        ((RecyclerView) courses.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity faq = host.settle();
        assertTrue(faq instanceof FaqActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Which language does the course use?",
                "Python 3; install it before the first module.", "How many tests are there?")));
        assertFalse(host.visibleTexts().contains("Which database do we use?"));
    }
}
