/*
 * Walks one module's task and assignment through their whole life, both on screen and on the
 * server. obligations logs in through UnitViewTest.openModule and opens the module's tests list,
 * open taps a row, tab switches the execution screen's ViewPager page, and chooseFile answers the
 * app's file-picker intent with a file written to the cache directory. Each step is checked
 * against the server tables taskWork, assignmentWork, files and obligations, with rows found by
 * ID. The final state is checked by reopening the item from the same list. The third test marks
 * the obligation as already sent on the server before sending from the phone, and collects
 * uncaught exceptions through a temporary default handler.
 */
package com.selmetec.dls.features.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.assignmentexecution.AssignmentExecutionActivity;
import com.selmetec.dls.features.unitview.UnitViewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A module's task and assignment: answer, save, attach and delete a file, send. */
@RunWith(RobolectricTestRunner.class)
public class TasksAndAssignmentsTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** Opens Ivana's module 1 obligations; returns the list. */
    private ListView obligations() {
        // Logs in and opens the module. Rows of listModuleTests are then addressed by position:
        // row 3 is the task and row 5 is the assignment.
        Activity module = UnitViewTest.openModule(host, "ivana.nikolic", "kursevi2026", "Introduction to Programming");
        shadowOf(module).clickMenuItem(R.id.menu_module_details_tests);
        return host.settle().findViewById(R.id.listModuleTests);
    }

    private Activity open(ListView list, int row) {
        // getChildAt indexes the list's current child views. That index matches the row position
        // only while the list is scrolled to its first row.
        list.performItemClick(list.getChildAt(row), row, 0);
        return host.settle();
    }

    private void tab(Activity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(index);
        host.settle();
    }

    private void answerDialog(int button) {
        // Presses a button on the most recent alert dialog. Callers pass BUTTON_POSITIVE both to
        // confirm questions and to dismiss the message dialogs that follow them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        host.settle();
    }

    /** Taps the file button and picks a file in the picker the app opened. */
    private void chooseFile(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        host.settle();
        // The last intent the app sent outside itself is taken as the picker, and it must be an
        // ACTION_GET_CONTENT request.
        Intent picker = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = new File(activity.getCacheDir(), "answer.txt");
        Files.write(file.toPath(), "for i in 1..10: print(i)".getBytes(StandardCharsets.UTF_8));
        // Returns RESULT_OK with the file's URI to the activity that launched the picker. That URI
        // is the file the later upload sends.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.settle();
    }

    /** Whether the screen's options menu shows the item. */
    private static boolean offered(Activity activity, int item) {
        // A fresh menu from a PopupMenu is filled by the activity's own onCreateOptionsMenu, so
        // item visibility can be read without an action bar. findItem returns null for an item the
        // menu lacks, which throws here.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(item).isVisible();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The file the server keeps as attached to the obligation's work, as text. */
    private String attached(String table, int id) {
        // Follows the work row's putanja value to the files row with that path and decodes its
        // base64 content as UTF-8. The caller therefore compares the uploaded text itself.
        JsonObject work = server.server.find(table, "ID", String.valueOf(id));
        JsonObject file = server.server.find("files", "path", work.get("putanja").getAsString());
        return new String(Base64.getDecoder().decode(file.get("base64").getAsString()), StandardCharsets.UTF_8);
    }

    @Test
    public void taskIsAnsweredGivenAFileAndSentWhichShowsItsNewStatus() throws Exception {
        ListView list = obligations();
        Activity task = open(list, 3);

        assertTrue(task instanceof TaskExecutionActivity);
        assertEquals("Write a counting loop", text(task, R.id.txtTaskDetailsName));
        // Sending without an answer is refused on the screen.
        shadowOf(task).clickMenuItem(R.id.menu_task_execution_send);
        host.settle();
        // With no answer, confirming the send question shows a message dialog instead of sending.
        // That dialog is then dismissed with the same positive button.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter an answer before sending.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        tab(task, 1);
        ((EditText) task.findViewById(R.id.editTaskAnswerContent)).setText("A for loop from 1 to 10.");
        task.findViewById(R.id.layoutTaskAnswerSaveBtn).performClick();
        host.settle();
        // Saving writes the answer to taskWork row 7102 at once, before anything is sent.
        assertEquals("A for loop from 1 to 10.", server.server.find("taskWork", "ID", "7102").get("odgovor").getAsString());

        tab(task, 2);
        chooseFile(task, R.id.txtTaskFileSelectBtn);
        // After picking, the button shows the chosen file's name. After reopening, it shows the
        // stored name, which ends in _answer.txt as checked below.
        assertEquals("answer.txt", text(task, R.id.txtTaskFileSelectBtn));
        task.findViewById(R.id.layoutTaskFileUploadBtn).performClick();
        host.settle();
        assertEquals("The file was uploaded.", ShadowToast.getTextOfLatestToast());
        assertEquals("for i in 1..10: print(i)", attached("taskWork", 7102));

        // Opened again, the task shows the saved answer and the attached file; the file is deleted.
        task.finish();
        host.settle();
        task = open(list, 3);
        tab(task, 2);
        assertEquals("A for loop from 1 to 10.", text(task, R.id.editTaskAnswerContent));
        assertTrue(text(task, R.id.txtTaskFileSelectBtn).endsWith("_answer.txt"));
        // With a file attached, tapping the file button asks whether to delete it. Confirming
        // removes putanja from the work row.
        task.findViewById(R.id.txtTaskFileSelectBtn).performClick();
        host.settle();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The file was deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.server.find("taskWork", "ID", "7102").has("putanja"));

        shadowOf(task).clickMenuItem(R.id.menu_task_execution_send);
        host.settle();
        // Confirms the send. The next dialog reports success, and dismissing it closes the task
        // screen.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The task was sent.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(task.isFinishing() || task.isDestroyed());

        task = open(list, 3);
        tab(task, 1);
        // Once sent, the reopened task is read-only: the answer box is disabled, the save button
        // is gone and send is no longer offered.
        assertFalse(task.findViewById(R.id.editTaskAnswerContent).isEnabled());
        assertEquals(View.GONE, task.findViewById(R.id.layoutTaskAnswerSaveBtn).getVisibility());
        assertFalse(offered(task, R.id.menu_task_execution_send));
    }

    @Test
    public void assignmentIsAnsweredGivenAFileAndSentAfterWhichItIsReadOnly() throws Exception {
        ListView list = obligations();
        AssignmentExecutionActivity assignment = (AssignmentExecutionActivity) open(list, 5);

        assertTrue(host.visibleTexts().contains("Describe your first program"));
        assertFalse(assignment.getAssignment().accepted);
        tab(assignment, 1);
        ((EditText) assignment.findViewById(R.id.editAssignmentAnswerContent)).setText("It printed my name.");
        assignment.findViewById(R.id.layoutAssignmentAnswerSaveBtn).performClick();
        host.settle();
        assertEquals("It printed my name.", server.server.find("assignmentWork", "ID", "7103").get("odgovor").getAsString());

        tab(assignment, 2);
        chooseFile(assignment, R.id.txtAssignmentFileSelectBtn);
        assignment.findViewById(R.id.layoutAssignmentFileUploadBtn).performClick();
        host.settle();
        assertEquals("The file was uploaded.", ShadowToast.getTextOfLatestToast());
        assertEquals("for i in 1..10: print(i)", attached("assignmentWork", 7103));
        assignment.findViewById(R.id.txtAssignmentFileSelectBtn).performClick();
        host.settle();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The file was deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.server.find("assignmentWork", "ID", "7103").has("putanja"));

        shadowOf(assignment).clickMenuItem(R.id.menu_assignment_execution_send);
        host.settle();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The assignment was sent.", shadowOf(sent).getMessage().toString());
        // Obligation 7103 already has Zavrsena 1 on the server while the success dialog is still
        // showing.
        assertEquals(1, server.server.find("obligations", "ID", "7103").get("Zavrsena").getAsInt());
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        // After the send, the reopened assignment still shows the saved answer, but the answer box
        // is disabled and send is no longer offered.
        assignment = (AssignmentExecutionActivity) open(list, 5);
        tab(assignment, 1);
        assertEquals("It printed my name.", text(assignment, R.id.editAssignmentAnswerContent));
        assertFalse(assignment.findViewById(R.id.editAssignmentAnswerContent).isEnabled());
        assertFalse(offered(assignment, R.id.menu_assignment_execution_send));
    }

    /**
     * With the assignment open on the phone, the user sends it from the portal; then, on the
     * phone, she writes an answer and sends it too. The server refuses (it has already been
     * sent): the app does not crash, does not say it was sent, and the screen stays open.
     */
    @Test
    public void anAssignmentTheServerRefusesToSendIsNotReportedAsSent() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous handler is kept so the finally block can restore it even when an assertion
        // fails. Later tests then keep their own crash handling.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from any thread are collected in crashes instead of ending the run, so a
        // crash caused by the refused send makes the first assertion fail.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            AssignmentExecutionActivity assignment = (AssignmentExecutionActivity) open(obligations(), 5);
            tab(assignment, 1);
            ((EditText) assignment.findViewById(R.id.editAssignmentAnswerContent)).setText("It printed my name.");
            // Meanwhile she sends it from the portal.
            server.server.find("obligations", "ID", "7103").addProperty("Zavrsena", 1);

            shadowOf(assignment).clickMenuItem(R.id.menu_assignment_execution_send);
            host.settle();
            answerDialog(DialogInterface.BUTTON_POSITIVE);
            // Comparing against "[]" puts any collected exceptions into the failure message.
            assertEquals("[]", crashes.toString());
            assertNotEquals("The assignment was sent.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(assignment.isFinishing());
            // She is told, and the progress bar stops.
            assertEquals(assignment.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, assignment.findViewById(R.id.progressBar).getVisibility());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
