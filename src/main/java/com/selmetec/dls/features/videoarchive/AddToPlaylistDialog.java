/*
 * Lets the user pick playlists for a session and sends all selected playlist ids in one request.
 * The checked flags live in one boolean array that is created in onCreate, saved across
 * recreation, and shared with AddToPlaylistAdapter. Pressing the positive button locks the dialog
 * and starts the request. The result returns as a PositiveButtonClickEvent through the default
 * EventBus, to which the dialog itself subscribes between onViewCreated and onDestroyView. On
 * success the dialog dismisses itself; otherwise it unlocks and shows a toast.
 */
package com.selmetec.dls.features.videoarchive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.videoarchive.model.Playlist;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddToPlaylistDialog extends DialogFragment {
    private static final String CHECKED_ITEMS_STATE = "state_checked_items";
    private static final String PLAYLISTS_ARG = "arg_playlists";
    private static final String SESSION_ID_ARG = "arg_session_id";
    public static final String TAG = "AddToPlaylistDialog";
    /**
     * One flag per playlist by index. The same instance is handed to the adapter, so checkbox
     * toggles land here directly.
     */
    private boolean[] checkedItems;
    Button negativeButton;
    private List<Playlist> playlists;
    Button positiveButton;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    private int sessionId;
    TextView title;

    /**
     * Outcome of the add request. errorMessage is shown only when success is false.
     */
    public static class PositiveButtonClickEvent {
        public String errorMessage;
        public boolean success;

        public PositiveButtonClickEvent(boolean success, String errorMessage) {
            this.success = success;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * The list must be an ArrayList, since it is cast for putParcelableArrayList.
     */
    public static AddToPlaylistDialog newInstance(List<Playlist> list, int i) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PLAYLISTS_ARG, (ArrayList) list);
        bundle.putInt(SESSION_ID_ARG, i);
        AddToPlaylistDialog addToPlaylistDialog = new AddToPlaylistDialog();
        addToPlaylistDialog.setArguments(bundle);
        return addToPlaylistDialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, getTheme());
        this.playlists = getArguments().getParcelableArrayList(PLAYLISTS_ARG);
        this.sessionId = getArguments().getInt(SESSION_ID_ARG);
        // After recreation the saved flags are reused. A fresh start gets an all-false array sized
        // to the playlist list.
        if (bundle != null) {
            this.checkedItems = bundle.getBooleanArray(CHECKED_ITEMS_STATE);
        } else {
            this.checkedItems = new boolean[this.playlists.size()];
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_add_to_playlist, viewGroup, false);
        this.title = (TextView) inflate.findViewById(R.id.dialog_add_to_playlist_title);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        this.negativeButton = (Button) inflate.findViewById(R.id.dialog_add_to_playlist_negative_button);
        this.positiveButton = (Button) inflate.findViewById(R.id.dialog_add_to_playlist_positive_button);
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locks cancel and both buttons so the request cannot be abandoned or sent twice
                // while it is in flight.
                AddToPlaylistDialog.this.setCancelable(false);
                AddToPlaylistDialog.this.positiveButton.setEnabled(false);
                AddToPlaylistDialog.this.negativeButton.setEnabled(false);
                AddToPlaylistDialog.this.progressBar.setVisibility(View.VISIBLE);
                // Comma-separated ids of the checked playlists
                String ids = "";
                int i = 0;
                // Example: flags {true, false, true} for playlists with ids 4, 7 and 9 give "4,9".
                while (i < AddToPlaylistDialog.this.checkedItems.length) {
                    if (AddToPlaylistDialog.this.checkedItems[i]) {
                        StringBuilder builder = new StringBuilder(ids);
                        // A comma goes only before the second and later ids.
                        if (!ids.isEmpty()) {
                            builder.append(",");
                        }
                        ids = builder.append(((Playlist) AddToPlaylistDialog.this.playlists.get(i)).id).toString();
                    }
                    i++;
                }
                if (!ids.isEmpty()) {
                    // Both texts are read into final locals so the anonymous callback can use them
                    // after the request completes.
                    final String connectionErrorText = AddToPlaylistDialog.this.getString(R.string.error_message_internet_connection);
                    final String alreadyInPlaylistsText = AddToPlaylistDialog.this.getString(R.string.video_archive_playlist_lecture_already_in_playlists);
                    WebApiManager.get(AddToPlaylistDialog.this.getContext()).getWebApi().addVideoToPlaylists("VideoArhivaServis.addPlayListaKorisnik", "", WebApiManager.get(AddToPlaylistDialog.this.getContext()).pk(), 1, ids, AddToPlaylistDialog.this.sessionId).enqueue(new CallbackVA<Integer>() {
                        @Override
                        public void onFailure(Call<ResultVA<Integer>> call, Throwable t) {
                            // CallbackVA.onFailure does nothing. Any transport failure is reported
                            // with the connection error text.
                            super.onFailure(call, t);
                            EventBus bus = EventBus.getDefault();
                            PositiveButtonClickEvent positiveButtonClickEvent = new PositiveButtonClickEvent(false, connectionErrorText);
                            bus.post(positiveButtonClickEvent);
                        }

                        @Override
                        public void onResponse(Call<ResultVA<Integer>> call, Response<ResultVA<Integer>> response) {
                            // The superclass call sets this.success from the response. Every
                            // non-success is reported with the already-in-playlists text, not the
                            // errorMessage CallbackVA derived.
                            super.onResponse(call, response);
                            EventBus bus = EventBus.getDefault();
                            PositiveButtonClickEvent positiveButtonClickEvent = new PositiveButtonClickEvent(this.success, alreadyInPlaylistsText);
                            bus.post(positiveButtonClickEvent);
                        }
                    });
                } else {
                    // Nothing was checked, so give the controls back
                    AddToPlaylistDialog.this.progressBar.setVisibility(View.INVISIBLE);
                    AddToPlaylistDialog.this.setCancelable(true);
                    AddToPlaylistDialog.this.positiveButton.setEnabled(true);
                    AddToPlaylistDialog.this.negativeButton.setEnabled(true);
                }
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddToPlaylistDialog.this.dismiss();
            }
        });
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the EventBus.getDefault().register(this) call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPositivButtonClickEvent(PositiveButtonClickEvent positiveButtonClickEvent) {
        if (positiveButtonClickEvent.success) {
            dismiss();
            return;
        }
        this.progressBar.setVisibility(View.INVISIBLE);
        setCancelable(true);
        this.positiveButton.setEnabled(true);
        this.negativeButton.setEnabled(true);
        Toast.makeText(getContext(), positiveButtonClickEvent.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBooleanArray(CHECKED_ITEMS_STATE, this.checkedItems);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.recyclerView.setAdapter(new AddToPlaylistAdapter(this.playlists, this.checkedItems));
        // Registration happens once views and adapter exist, because the subscriber methods touch
        // views and the checked array.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void setCheckedItem(SetCheckedItemEvent setCheckedItemEvent) {
        this.checkedItems[setCheckedItemEvent.position] = setCheckedItemEvent.checked;
    }
}
