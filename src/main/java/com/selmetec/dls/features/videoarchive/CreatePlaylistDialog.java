/*
 * Shows a dialog that asks for a playlist title and asks the server to create it. The positive
 * button checks the trimmed title, locks the dialog, shows the progress bar and enqueues the
 * createPlaylist request. On success it posts AddPlaylistEvent and dismisses. On a network failure
 * or a negative result it posts its own ErrorEvent, which comes back through EventBus to
 * onErrorEvent to unlock the dialog and show a toast. The dialog registers with EventBus in
 * onViewCreated and unregisters in onDestroyView, so the views that onErrorEvent touches exist
 * whenever it can run.
 */
package com.selmetec.dls.features.videoarchive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.selmetec.dls.R;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class CreatePlaylistDialog extends DialogFragment {

    public static final String TAG = CreatePlaylistDialog.class.getSimpleName();

    ProgressBar progressBar;
    Button positiveButton;
    EditText editText;
    Button negativeButton;
    TextView title;

    /**
     * Fragments are recreated through this no-argument constructor, so any input has to come from
     * the arguments bundle, not from constructor parameters.
     */
    public CreatePlaylistDialog() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty because the dialog takes no input; the title is typed by the
     * user.
     */
    public static CreatePlaylistDialog newInstance() {
        Bundle args = new Bundle();
        CreatePlaylistDialog fragment = new CreatePlaylistDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the system title bar because the layout supplies its own title
        // view; the current theme is kept.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_playlist, container, false);
        title = (TextView) view.findViewById(R.id.dialog_create_playlist_title);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        editText = (EditText) view.findViewById(R.id.dialog_create_playlist_title_edit_text);
        negativeButton = (Button) view.findViewById(R.id.dialog_create_playlist_negative_button);
        positiveButton = (Button) view.findViewById(R.id.dialog_create_playlist_positive_button);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title made only of spaces counts as empty. For example, "  " trims to "", gets
                // the inline error, and no request is sent.
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setError(getString(R.string.dialog_create_playlist_title_empty));
                } else {
                    // Locks the dialog while the request is in flight: back and outside taps, and
                    // both buttons. Only onErrorEvent undoes this, since success dismisses the
                    // dialog instead.
                    setCancelable(false);
                    positiveButton.setEnabled(false);
                    negativeButton.setEnabled(false);

                    progressBar.setVisibility(View.VISIBLE);

                    // Both messages are resolved now, on the click, rather than inside the
                    // callback, where the fragment may already be detached and getString would
                    // throw IllegalStateException.
                    final String connectionErrorText = getString(R.string.error_message_internet_connection);
                    final String playlistExistsText = getString(R.string.video_archive_playlist_exists);
                    // The title is trimmed again here, so the server receives the same text that
                    // passed the check; the other arguments are fixed values plus the pk from
                    // WebApiManager.
                    WebApiManager.get(getContext()).getWebApi().createPlaylist("VideoArhivaServis.addPlayLista",
                            "",
                            WebApiManager.get(getContext()).pk(),
                            1,
                            editText.getText().toString().trim())
                            .enqueue(new CallbackVA<Integer>() {
                                @Override
                                public void onFailure(Call<ResultVA<Integer>> call, Throwable t) {
                                    // A network failure goes through EventBus instead of touching
                                    // views directly, so the reset only reaches this dialog while
                                    // it is still registered.
                                    EventBus.getDefault().post(new ErrorEvent(connectionErrorText));
                                }

                                @Override
                                public void onResponse(Call<ResultVA<Integer>> call, Response<ResultVA<Integer>> response) {
                                    // This call must run first, because success is read right
                                    // after it and reflects whatever the superclass decided about
                                    // the response.
                                    super.onResponse(call, response);

                                    if (success) {
                                        EventBus.getDefault().post(new AddPlaylistEvent());
                                        dismiss();
                                    } else {
                                        // Any unsuccessful response is reported as the playlist
                                        // already existing, whatever the server's actual reason.
                                        EventBus.getDefault().post(new ErrorEvent(playlistExistsText));
                                    }
                                }
                            });
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with register in onViewCreated; without it EventBus would keep a reference to this
        // dialog and call onErrorEvent on views that are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * With the default subscription mode this runs on the thread that posted the event. It
     * restores exactly what the positive click locked, then shows the message.
     */
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        setCancelable(true);
        positiveButton.setEnabled(true);
        negativeButton.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(getContext(), event.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    /**
     * This class is nested in this dialog, so only this dialog's subscriber receives it, even
     * though DeletePlaylistDialog posts a class with the same simple name.
     */
    public static class ErrorEvent {
        public String errorMessage;

        public ErrorEvent(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
