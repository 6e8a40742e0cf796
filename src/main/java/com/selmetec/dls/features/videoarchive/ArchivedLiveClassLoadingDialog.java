/*
 * Shows a loading message passed through newInstance in a title-less dialog. On any dismissal,
 * whether by the user or in code, it posts CancelArchiveLiveClassTaskEvent to the default
 * EventBus. Subscribers can use that event to stop the work the dialog was covering. The message
 * is kept in the fragment arguments, so it survives recreation.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selmetec.dls.R;

import org.greenrobot.eventbus.EventBus;

public class ArchivedLiveClassLoadingDialog extends DialogFragment {
    private static final String MESSAGE_ARG = "arg_message";
    public static final String TAG = "ArchivedLiveClassLoadingDialog";
    private String message;
    TextView messageTextView;

    public static ArchivedLiveClassLoadingDialog newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_ARG, message);
        ArchivedLiveClassLoadingDialog archivedLiveClassLoadingDialog = new ArchivedLiveClassLoadingDialog();
        archivedLiveClassLoadingDialog.setArguments(bundle);
        return archivedLiveClassLoadingDialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, getTheme());
        this.message = getArguments().getString(MESSAGE_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_alc_loading, viewGroup, false);
        this.messageTextView = (TextView) inflate.findViewById(R.id.dialog_loading_message);
        return inflate;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // DialogFragment routes cancels through onDismiss as well, so the cancel event is posted
        // for back presses and outside touches too.
        EventBus.getDefault().post(new CancelArchiveLiveClassTaskEvent());
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Sets the text only once the view exists, using the message read in onCreate.
        this.messageTextView.setText(this.message);
    }
}
