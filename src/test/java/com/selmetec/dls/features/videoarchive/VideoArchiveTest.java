/*
 * Exercises the video archive activity reached from the home list. The tests check which
 * recordings are listed, that search filters and refresh restores the list, and that playlists can
 * be created and deleted through dialogs. Each dialog action is checked both in the server's
 * playlists table and in the archive's playlist spinner. The dialog helper settles first and then
 * looks the dialog up by tag in the child fragment manager of the fragment in fragment_container.
 * Dialogs are shown there, not on the activity.
 */
package com.selmetec.dls.features.videoarchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The video archive: its recordings, search, refresh and the student's playlists. */
@RunWith(RobolectricTestRunner.class)
public class VideoArchiveTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /**
     * The three recordings expected on screen after opening and again after a refresh, listed
     * newest first.
     */
    private static final String[] RECORDINGS = {"Functions and scope", "SQL joins in practice", "Variables and types"};

    @Test
    public void archiveListsRecordingsSearchesAndKeepsHerPlaylists() {
        Activity archive = openArchive();

        // Newest first; a recording older than three years is not shown; the watched one shows
        // when she watched it.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList(RECORDINGS)));
        // This recording exists on the server but is not listed, because of its age.
        assertFalse(host.visibleTexts().contains("Database design basics"));
        assertTrue(host.visibleTexts().contains("20.11.2026 20:10"));

        ((SearchView) archive.findViewById(R.id.search_view)).setQuery("join", true);
        // Submitting the query filters the list, which only shows after the looper settles.
        host.settle();
        assertTrue(host.visibleTexts().contains("SQL joins in practice"));
        assertFalse(host.visibleTexts().contains("Functions and scope"));
        // Refresh reloads the whole archive, so all three recordings show again even though a
        // search had filtered the list.
        shadowOf(archive).clickMenuItem(R.id.menu_item_video_archive_refresh);
        host.settle();
        assertTrue(host.visibleTexts().containsAll(Arrays.asList(RECORDINGS)));

        shadowOf(archive).clickMenuItem(R.id.menu_item_video_archive_create_playlist);
        View create = dialog(archive, CreatePlaylistDialog.TAG).requireView();
        ((EditText) create.findViewById(R.id.dialog_create_playlist_title_edit_text)).setText("Before the exam");
        create.findViewById(R.id.dialog_create_playlist_positive_button).performClick();
        host.settle();
        // The server now holds a playlist row whose Naziv field matches the entered title.
        assertNotNull(server.server.find("playlists", "Naziv", "Before the exam"));
        Spinner playlists = archive.findViewById(R.id.spinner);
        // Three entries: the first entry for all lectures, the existing playlist and the new one.
        assertEquals(3, playlists.getCount());

        // The delete dialog offers her playlists, not the first entry (all lectures).
        shadowOf(archive).clickMenuItem(R.id.menu_item_video_archive_delete_playlist);
        View delete = dialog(archive, DeletePlaylistDialog.TAG).requireView();
        Spinner offered = delete.findViewById(R.id.spinner);
        assertEquals(Arrays.asList("Exam revision (1)", "Before the exam"),
                Arrays.asList(offered.getItemAtPosition(0).toString(), offered.getItemAtPosition(1).toString()));
        // Index 1 of the delete dialog's spinner is the newly created playlist, because that
        // spinner leaves out the all-lectures entry.
        offered.setSelection(1);
        delete.findViewById(R.id.dialog_delete_playlist_positive_button).performClick();
        host.settle();
        assertNull(server.server.find("playlists", "Naziv", "Before the exam"));
        assertNotNull(server.server.find("playlists", "Naziv", "Exam revision"));
        // Deleting only the chosen playlist takes the archive spinner back from three entries to
        // two, while the older playlist stays on the server.
        assertEquals(2, playlists.getCount());
    }

    @Test
    public void aPlaylistWithoutATitleIsRefusedBeforeAnythingIsSent() {
        Activity archive = openArchive();
        shadowOf(archive).clickMenuItem(R.id.menu_item_video_archive_create_playlist);
        DialogFragment dialog = dialog(archive, CreatePlaylistDialog.TAG);
        EditText title = dialog.requireView().findViewById(R.id.dialog_create_playlist_title_edit_text);
        // A title of spaces only counts as empty, so it is refused in the same way as a blank
        // field.
        title.setText("   ");
        dialog.requireView().findViewById(R.id.dialog_create_playlist_positive_button).performClick();
        host.settle();

        assertEquals(archive.getString(R.string.dialog_create_playlist_title_empty), title.getError().toString());
        // The dialog stays open with an error on the field, and the playlists table still has only
        // its one starting row. The refusal happens before any request.
        assertTrue(dialog.isAdded());
        assertEquals(1, server.server.table("playlists").size());
    }

    private Activity openArchive() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(6).itemView.performClick();
        Activity archive = host.settle();
        assertTrue(archive instanceof VideoArchiveActivity);
        return archive;
    }

    /**
     * If no dialog with this tag was added, the result is null, and the caller's requireView call
     * fails.
     */
    private DialogFragment dialog(Activity archive, String tag) {
        host.settle();
        Fragment fragment = ((AppCompatActivity) archive).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
    }
}
