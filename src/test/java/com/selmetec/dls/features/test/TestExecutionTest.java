/*
 * Takes a module quiz through its details screen, the question pager and the results screen,
 * answering each kind of question the way a user would. page shows a pager page and returns its
 * view, views collects views of one type by walking the view tree, and choose clicks choices by
 * their text. tapBlank, write and pick drive the clickable blanks and the dialogs they open, and
 * finish confirms the finish and returns the message of the dialog that follows. Scores are
 * checked both in that message and in the server's obligations row 7101.
 */
package com.selmetec.dls.features.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.unitview.UnitViewTest;
import com.selmetec.dls.ui.ZadatakFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** A module test from its details through answering each kind of question to the results. */
@RunWith(RobolectricTestRunner.class)
public class TestExecutionTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** The view of the pager's page at this index, shown. */
    public static View page(AppHost host, Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        host.settle();
        // The page is shown and settled first. That way the fragment instantiateItem hands back
        // already has a view.
        return ((ZadatakFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, index)).getView();
    }

    /** The views of this type under the view, in layout order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Each view is added before its children, so the list holds a parent before its
        // descendants and siblings in child-index order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Checks the choice with this text. */
    public static void choose(View page, String answer) {
        for (CompoundButton button : views(page, CompoundButton.class)) {
            // Every button with matching text is clicked, not just the first. Text that matches
            // nothing clicks nothing.
            if (button.getText().toString().equals(answer)) {
                button.performClick();
            }
        }
    }

    /** Taps the blank at this index of the question's text, which opens its dialog. */
    private void tapBlank(TextView text, int index) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] blanks = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The spans are sorted by where each starts in the text, so index 0 is the first blank as
        // read.
        Arrays.sort(blanks, Comparator.comparingInt(spanned::getSpanStart));
        blanks[index].onClick(text);
        host.settle();
    }

    private void write(TextView text, int index, String answer) {
        tapBlank(text, index);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the first EditText in the blank's dialog receives the answer; the positive button
        // then confirms it.
        views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(answer);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    private void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        host.settle();
    }

    /** Finishes the test and confirms; the message of the dialog that reports what was sent. */
    private String finish(Activity execution) {
        shadowOf(execution).clickMenuItem(R.id.menu_test_execution_finish);
        host.settle();
        // The first dialog asks for confirmation of the finish. After confirming, the latest
        // dialog is the score report, and its message is returned.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Ivana opens her module's tests and taps "First steps quiz": its details screen. */
    private Activity openQuizDetails() {
        Activity module = UnitViewTest.openModule(host, "ivana.nikolic", "kursevi2026", "Introduction to Programming");
        shadowOf(module).clickMenuItem(R.id.menu_module_details_tests);
        ListView obligations = host.settle().findViewById(R.id.listModuleTests);
        // Row 1 of the module's obligations is the quiz.
        obligations.performItemClick(obligations.getChildAt(1), 1, 0);
        return host.settle();
    }

    @Test
    public void moduleTestIsTakenAndScoredWithTheRightAnswersShown() {
        Activity details = openQuizDetails();

        assertTrue(details instanceof TestDetailsActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("First steps quiz", "Time: 15:00", "Questions: 5")));
        details.findViewById(R.id.layoutTestDetailsStartBtn).performClick();
        Activity execution = host.settle();
        assertTrue(execution instanceof TestExecutionActivity);

        choose(page(host, execution, 0), "for");
        choose(page(host, execution, 1), "count");
        TextView text = views(page(host, execution, 2), com.selmetec.dls.ui.views.TextTestItemView.class).get(0);
        write(text, 0, "infinite");
        write(text, 1, "variable");
        List<LinearLayout> slots = new ArrayList<>();
        // On the matching page, only the clickable LinearLayouts are answer slots. Each opens a
        // list dialog, and pick chooses an item by its position.
        for (LinearLayout layout : views(page(host, execution, 3), LinearLayout.class)) {
            if (layout.isClickable()) {
                slots.add(layout);
            }
        }
        slots.get(0).performClick();
        pick(1);
        slots.get(1).performClick();
        pick(0);
        TextView fill = views(page(host, execution, 4), com.selmetec.dls.ui.views.FillTestItemView.class).get(0);
        tapBlank(fill, 0);
        pick(0);
        tapBlank(fill, 1);
        pick(1);
        assertEquals("Use while to repeat steps and if to choose between them.", fill.getText().toString().trim());


        // Right: the loop (2 points), the first blank (1), the pairs (2) and the keywords (2); the
        // second valid name was missed and the second blank is wrong.
        String sent = finish(execution);
        // The right answers add up as 2 + 1 + 2 + 2 = 7 points, and 7 points being 70% makes the
        // quiz worth 10 points.
        assertTrue(sent, sent.contains("Points: 7") && sent.contains("Percentage: 70%"));
        JsonObject obligation = server.server.find("obligations", "ID", "7101");
        assertEquals(1, obligation.get("Zavrsena").getAsInt());
        assertEquals(7, obligation.get("osvojeno").getAsInt());

        // The negative button of the score dialog opens the results screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity results = host.settle();
        assertTrue(results instanceof TestResultsActivity);
        View missed = null;
        for (CompoundButton button : views(page(host, results, 1), CompoundButton.class)) {
            // Keeps the button labelled total_sum. Its background must be test_blue, the colour
            // expected for the missed valid name.
            missed = button.getText().toString().equals("total_sum") ? button : missed;
        }
        assertEquals(ContextCompat.getColor(results, R.color.test_blue), ((ColorDrawable) missed.getBackground()).getColor());
        String blanks = views(page(host, results, 2), com.selmetec.dls.ui.views.TextTestItemView.class).get(0).getText().toString();
        // The blanks question on the results page must contain both the given infinite and the
        // text variable/constant.
        assertTrue(blanks, blanks.contains("infinite") && blanks.contains("variable/constant"));
    }

    /**
     * The user starts the test, answers the first question and turns the phone, which recreates the
     * screen: the test must still be shown, take the finish, and score the answer given before.
     */
    @Test
    public void testSurvivesTheScreenBeingRecreated() {
        openQuizDetails().findViewById(R.id.layoutTestDetailsStartBtn).performClick();
        Activity execution = host.settle();
        choose(page(host, execution, 0), "for");

        // recreate destroys the activity and builds a new instance, as turning the phone does.
        // settle returns the new instance.
        execution.recreate();
        Activity recreated = host.settle();

        assertTrue(recreated instanceof TestExecutionActivity);
        assertTrue(recreated != execution && !recreated.isFinishing());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("First steps quiz"));
        String sent = finish(recreated);
        // Only the first answer counts toward the score: 2 points out of 10 is 20%.
        assertTrue(sent, sent.contains("Points: 2") && sent.contains("Percentage: 20%"));
    }
}
