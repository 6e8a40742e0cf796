/*
 * Shows the video archive: a grid of sessions loaded through VideoArchiveViewModel, a playlist
 * spinner filled by a loader, and a search box. onViewCreated builds the view model and adapter,
 * subscribes two VideoArchiveObserver instances (kind 0 for the sessions list, kind 1 for a single
 * session's stream), then starts the first session fetch and the playlist load. Row clicks ask the
 * view model for a stream. A successful stream either starts an offline download or opens
 * VideoActivity. The playlist dialogs report back over EventBus, which restarts the playlist
 * loader while the fragment is started.
 */
package com.selmetec.dls.features.videoarchive;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.GridSpaceDecoration;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.offlinevideo.Exo;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.videoarchive.model.Playlist;
import com.selmetec.dls.features.videoarchive.model.VideoSession;
import com.selmetec.dls.features.videoarchive.model.VideoSessionStream;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class VideoArchiveFragment extends BaseFragment
        implements SearchView.OnQueryTextListener {

    /**
     * Loader id shared by initLoader and both restartLoader calls, so a restart replaces the same
     * playlist load instead of adding a second one.
     */
    private static final int PLAYLISTS_LOADER = 0;
    private static final int VIDEO_SESSIONS_LOADER = 1;

    Spinner spinner;
    Spinner csSpinner;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SearchView searchView;

    /**
     * Set in onViewCreated from resources: the grid column count and the item spacing, with
     * getDimension truncated to an int.
     */
    int SPAN_COUNT;
    int SPACE_DECOR;

    private VideoArchiveViewModel videoArchiveViewModel;

    private PlaylistSpinnerAdapter spinnerAdapter;

    private VideoSessionsAdapter adapter;

    /**
     * Static entry points that VideoArchiveObserver uses to reach the private handlers; kind 1
     * observers call this one with the stream state.
     */
    public static void dispatchDialogState(VideoArchiveFragment fragment, UiState uiState) {
        fragment.onDialogState(uiState);
    }

    /**
     * Called by kind 0 observers with the sessions list state.
     */
    public static void dispatchSessionsState(VideoArchiveFragment fragment, UiState uiState) {
        fragment.onSessionsState(uiState);
    }

    private void onSessionsState(UiState uiState) {
        if (uiState == null) {
            return;
        }
        // The bar is hidden first and only shown again for Loading, so Success and Error both
        // leave it hidden; a null state returns before this and changes nothing.
        progressBar.setVisibility(View.INVISIBLE);

        if (uiState instanceof UiState.Success) {
            List<VideoSession> filtered = new ArrayList<>();
            // Every session date must match this pattern or LocalDate.parse throws; the time part
            // is parsed but dropped, so only the day is compared.
            final DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
            // 365*3 = 1095 days before today. A session is kept only if its day is strictly after
            // that day, so one falling exactly on it is dropped.
            final LocalDate cutOffDate = LocalDate.now().minusDays(365*3);

            for (int i = 0; i< ((List<VideoSession>)((UiState.Success) uiState).getData()).size();i++) {
                LocalDate localDate = LocalDate.parse(((List<VideoSession>)((UiState.Success) uiState).getData()).get(i).getDate(), f);
                if (localDate.compareTo(cutOffDate) > 0){
                    filtered.add(((List<VideoSession>)((UiState.Success) uiState).getData()).get(i));
                }
            }
            // The adapter receives the filtered copy and replaces its whole content with it.
            adapter.setData(filtered);
        }
        else if (uiState instanceof UiState.Error) {
            Toast.makeText(
                    getContext(),
                    ((UiState.Error) uiState).getMessage(requireContext()),
                    Toast.LENGTH_LONG
            ).show();
            // The error is shown as a long toast, then the sessions state is reset through the
            // view model.
            videoArchiveViewModel.resetSessionsLiveData();
        }
        else if (uiState instanceof UiState.Loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading shows the loading dialog under its TAG. Any other non-null state first dismisses
     * that dialog if it is visible, then handles Error with a short toast or Success by
     * downloading or playing. Loading, Error and Success all end in the stream reset at the
     * bottom.
     */
    private void onDialogState(UiState uiState) {
        if (uiState == null) {
            return;
        }
        if (uiState instanceof UiState.Loading) {
            ArchivedLiveClassLoadingDialog.newInstance(getString(R.string.loading) + "...")
                    .show(getChildFragmentManager(), ArchivedLiveClassLoadingDialog.TAG);
        }
        else {
            ArchivedLiveClassLoadingDialog d;
            // Looked up by the same TAG it was shown with; a null or hidden dialog is left alone.
            d = (ArchivedLiveClassLoadingDialog) getChildFragmentManager().findFragmentByTag(ArchivedLiveClassLoadingDialog.TAG);
            if (d != null && d.isVisible()) {
                d.dismiss();
            }
            if (uiState instanceof UiState.Error) {
                Toast.makeText(
                        getContext(),
                        ((UiState.Error) uiState).getMessage(requireContext()),
                        Toast.LENGTH_SHORT
                ).show();
            }
            else if (uiState instanceof UiState.Success) {
                VideoSessionStream videoSessionStream =
                        ((UiState.Success<VideoSessionStream>) uiState).getData();
                // isDownload() picks the branch: true downloads only the first URI, false hands
                // the whole URI list to VideoActivity, which needs getUris() to return an
                // ArrayList for the cast.
                if (videoSessionStream.isDownload()){
                    //Start video download
                    Uri playbackUri = Uri.parse(videoSessionStream.getUris().get(0));
                    // This is the same tracker that onDownloadClicked checks with isDownloading();
                    // getUris() must be non-empty here because element 0 is read.
                    Exo.getDownloadTracker(
                            requireContext()
                    ).startDownload(playbackUri, videoSessionStream.getVideoName());
                }
                else {
                    //Stream video for playback
                    VideoActivity.start(
                            requireContext(),
                            new VideoParams(
                                    (ArrayList<String>) videoSessionStream.getUris(),
                                    videoSessionStream.getVideoName(),
                                    videoSessionStream.getName(),
                                    videoSessionStream.getVideoSessionId()
                            )
                    );
                }
            }
            else {
                // A state of any other type returns here and skips the reset below.
                return;
            }
        }
        // Runs after Loading as well as after Error and Success, so the stream state is reset
        // right after the dialog is shown.
        videoArchiveViewModel.resetStreamLiveData();
    }

    /**
     * Loads the user's playlists into the spinner; the delete dialog offers them from
     * spinnerAdapter.
     */
    private class PlaylistsCallbacks extends LoaderCallbacksVA<List<Playlist>> {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Builds the playlist loader for any id passed in.
            return new PlaylistsLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<Response<ResultVA<List<Playlist>>>> loader, Response<ResultVA<List<Playlist>>> result) {
            super.onLoadFinished(loader, result);
            // success and response are inherited from LoaderCallbacksVA and read after the base
            // class has handled the result. On failure the spinner keeps its old adapter, and
            // spinnerAdapter stays null until a load succeeds, which makes the delete menu item do
            // nothing.
            if (success) {
                spinnerAdapter = new PlaylistSpinnerAdapter(getContext(), response);
                spinner.setAdapter(spinnerAdapter);
            }
        }
    }

    // The playlist dialogs post these after the server has created or deleted one.
    @Subscribe
    public void onAddPlaylistEvent(AddPlaylistEvent event) {
        // A fresh callbacks object with the same id discards the previous playlist result and
        // loads again, rebuilding spinnerAdapter on success.
        LoaderManager.getInstance(this).restartLoader(PLAYLISTS_LOADER, null, new PlaylistsCallbacks());
    }

    @Subscribe
    public void onDeletePlaylistEvent(DeletePlaylistEvent event) {
        LoaderManager.getInstance(this).restartLoader(PLAYLISTS_LOADER, null, new PlaylistsCallbacks());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so playlist events posted while the fragment is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public static VideoArchiveFragment newInstance() {
        // Attaches an empty arguments Bundle; nothing in this class reads arguments.
        Bundle args = new Bundle();
        VideoArchiveFragment fragment = new VideoArchiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_archive;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.video_archive, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_video_archive_create_playlist: {
                CreatePlaylistDialog
                        .newInstance()
                        .show(getChildFragmentManager(), CreatePlaylistDialog.TAG);
                return true;
            }
            case R.id.menu_item_video_archive_delete_playlist: {
                // The dialog opens only when a playlist load has succeeded and actualPlaylists()
                // is non-null; the item counts as handled either way.
                List<Playlist> playlists =
                        spinnerAdapter != null ? spinnerAdapter.actualPlaylists() : null;
                if (playlists != null) {
                    DeletePlaylistDialog
                            .newInstance(playlists)
                            .show(getChildFragmentManager(), DeletePlaylistDialog.TAG);
                }
                return true;
            }
            case R.id.menu_item_video_archive_refresh: {
                // Refresh expands the search box and reloads with playlist 0, filter 0 and an
                // empty query, whatever text the box holds.
                searchView.setIconified(false);
                videoArchiveViewModel.getArchiveVideoSessions(
                        0,
                        0, ""
                );
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false leaves text changes to the SearchView's default handling; a search runs
        // only on submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A trimmed query of 1 or 2 characters is refused with a toast, and an empty or longer one
        // is fetched. For example, "  ab " is refused, while " abc " is sent as "abc" and ""
        // reloads everything.
        if(query.trim().length() > 0 && query.trim().length() < 3){
            Toast.makeText(
                    getContext(),
                    R.string.video_archive_error_search_two_chars,
                    Toast.LENGTH_SHORT
            ).show();
        }else{
            videoArchiveViewModel.getArchiveVideoSessions(
                    0,
                    0, query.trim()
            );
        }
        // Returns true in both branches, so the submit counts as handled.
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        spinner = view.findViewById(R.id.spinner);
        csSpinner = view.findViewById(R.id.cs_spinner);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        searchView = view.findViewById(R.id.search_view);

        SPAN_COUNT = getResources().getInteger(R.integer.video_archive_grid_span_count);
        SPACE_DECOR = (int) getResources().getDimension(R.dimen.recycler_view_space_decoration);

        // Leaves the box expanded but without focus.
        searchView.setIconified(false);
        searchView.clearFocus();

        WebApiManager webApi = WebApiManager.get(getContext());
        // The repository comes from getInstance. The factory also gets the executor from the
        // inherited app field.
        VideoArchiveRepository repository = VideoArchiveRepository.getInstance(webApi);
        VideoArchiveViewModel.Factory factory =
                new VideoArchiveViewModel.Factory(repository, app.executor);

        // Scoped to this fragment, so a recreated view gets the same view model and LiveData and
        // observes them again.
        videoArchiveViewModel =
                (VideoArchiveViewModel) new ViewModelProvider(this, factory).get(VideoArchiveViewModel.class);

        recyclerView.setLayoutManager(new GridLayoutManager(
                getContext(),
                SPAN_COUNT
        ));

        recyclerView.addItemDecoration(new GridSpaceDecoration(SPACE_DECOR));

        VideoSessionsAdapter.Listener listener = new VideoSessionsAdapter.Listener() {
            @Override
            public void onSessionClicked(VideoSession videoSession) {
                // A row click asks for a stream with false; a null session sends no request.
                if (videoSession != null) {
                    videoArchiveViewModel.getVideoSessionStream(videoSession, false);
                }
            }
            @Override
            public void onDownloadClicked(VideoSession videoSession, int position) {
                // No new request is made while the tracker reports a download in progress;
                // otherwise the stream is requested with true.
                if(Exo.getDownloadTracker(requireContext()).isDownloading()){
                    Toast.makeText(getContext(), "Download in progress...", Toast.LENGTH_SHORT).show();
                }else{
                    if(videoSession != null){
                        videoArchiveViewModel.getVideoSessionStream(videoSession, true);
                    }

                }
            }
        };

        adapter = new VideoSessionsAdapter(listener);

        recyclerView.setAdapter(adapter);

        // Both observers are tied to the view lifecycle, so they stop with the view; kind 0
        // renders the list and kind 1 drives the stream dialog.
        videoArchiveViewModel.getVideoSessionsLiveData().observe(
                getViewLifecycleOwner(),
                new VideoArchiveObserver(this, 0)
        );
        videoArchiveViewModel.getVideoSessionStreamLiveData().observe(
                getViewLifecycleOwner(),
                new VideoArchiveObserver(this, 1)
        );
        searchView.setOnQueryTextListener(this);
        // The first fetch uses whatever text the search box already holds, and it runs after the
        // query listener is set.
        videoArchiveViewModel.getArchiveVideoSessions(0, 0, searchView.getQuery().toString());
        // initLoader reuses a playlist load that already exists under this id instead of starting
        // over.
        LoaderManager.getInstance(this).initLoader(PLAYLISTS_LOADER, null, new PlaylistsCallbacks());
    }
}
