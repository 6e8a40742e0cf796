/*
 * Shows a dialog that lets the user pick one of the playlists it was given and asks the server to
 * delete it. The list travels through the arguments bundle, is read back in onCreate, and fills
 * the spinner in onViewCreated. The positive button locks the dialog and sends the selected
 * playlist's id. On success it posts DeletePlaylistEvent and dismisses. On failure it posts its
 * own ErrorEvent, which onErrorEvent receives through EventBus to unlock the dialog and toast the
 * message, while the dialog is registered between onViewCreated and onDestroyView.
 */
package com.selmetec.dls.features.videoarchive;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.selmetec.dls.R;
import com.selmetec.dls.features.CustomSpinnerAdapter;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.videoarchive.model.Playlist;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DeletePlaylistDialog extends DialogFragment {

    public static final String TAG = DeletePlaylistDialog.class.getSimpleName();
    private static final String PLAYLISTS_ARG = "arg_playlists";

    ProgressBar progressBar;
    Spinner spinner;
    Button positiveButton;
    Button negativeButton;

    /**
     * Filled from the arguments in onCreate, so the list survives the fragment being recreated.
     */
    private List<Playlist> playlists;

    public DeletePlaylistDialog() {
        // Required empty public constructor
    }

    /**
     * The list is stored by casting it to ArrayList, so callers must pass an ArrayList of
     * Parcelable playlists; any other List implementation throws ClassCastException here.
     */
    public static DeletePlaylistDialog newInstance(List<Playlist> playlists) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(PLAYLISTS_ARG, (ArrayList<? extends Parcelable>) playlists);
        DeletePlaylistDialog fragment = new DeletePlaylistDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        // Read in onCreate, which runs before onViewCreated hands this list to the spinner
        // adapter.
        playlists = getArguments().getParcelableArrayList(PLAYLISTS_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_playlist, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        negativeButton = (Button) view.findViewById(R.id.dialog_delete_playlist_negative_button);
        positiveButton = (Button) view.findViewById(R.id.dialog_delete_playlist_positive_button);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no input check here, unlike the create dialog: whatever the spinner has
                // selected is sent for deletion.
                setCancelable(false);
                positiveButton.setEnabled(false);
                negativeButton.setEnabled(false);

                progressBar.setVisibility(View.VISIBLE);

                // Both messages are resolved on the click, because the callback may run after the
                // fragment is detached, when getString would throw.
                final String connectionErrorText = getString(R.string.error_message_internet_connection);
                final String emptyDeletedText = getString(R.string.video_archive_playlist_empty_deleted);
                WebApiManager.get(getContext()).getWebApi().deletePlaylist("VideoArhivaServis.delPlayLista",
                        "",
                        WebApiManager.get(getContext()).pk(),
                        1,
                        ((Playlist) spinner.getSelectedItem()).id)
                        .enqueue(new CallbackVA<Integer>() {
                            @Override
                            public void onFailure(Call<ResultVA<Integer>> call, Throwable t) {
                                EventBus.getDefault().post(new ErrorEvent(connectionErrorText));
                            }

                            @Override
                            public void onResponse(Call<ResultVA<Integer>> call, Response<ResultVA<Integer>> response) {
                                // This call must run first, because success is read right after
                                // it.
                                super.onResponse(call, response);

                                if (success) {
                                    // The event carries no data, only the fact that the server
                                    // accepted the delete; it is posted before the dialog closes.
                                    EventBus.getDefault().post(new DeletePlaylistEvent());
                                    dismiss();
                                } else {
                                    // Every unsuccessful response is shown with this one fixed
                                    // message, whatever the server returned.
                                    EventBus.getDefault().post(new ErrorEvent(emptyDeletedText));
                                }
                            }
                        });
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated, so EventBus drops its reference to this
        // dialog.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Reverses every lock set by the positive click, then shows the error text.
        progressBar.setVisibility(View.INVISIBLE);
        setCancelable(true);
        positiveButton.setEnabled(true);
        negativeButton.setEnabled(true);
        Toast.makeText(getContext(), event.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is built from the list read in onCreate. Registering here matches the
        // unregister in onDestroyView.
        spinner.setAdapter(new CustomSpinnerAdapter(getContext(), playlists));
        EventBus.getDefault().register(this);
    }

    /**
     * This class is nested, so only this dialog's subscriber receives it and not
     * CreatePlaylistDialog's.
     */
    public static class ErrorEvent {
        public String errorMessage;

        public ErrorEvent(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
