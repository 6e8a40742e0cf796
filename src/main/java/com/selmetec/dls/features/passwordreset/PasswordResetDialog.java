/*
 * Shows a dialog where the user requests a password reset for a username, then offers to open an
 * email app once the request succeeds. newInstance stores the username in the arguments, onCreate
 * reads it back, onCreateView looks up the views, and onViewCreated gets the view model, observes
 * its result and wires the buttons. The reset button shows the progress bar and calls the view
 * model. The observer hides the progress bar and replaces the reset button with the email button
 * only when the response value is 1.
 */
package com.selmetec.dls.features.passwordreset;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.Observer;

import com.selmetec.dls.R;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;
import com.google.android.material.textfield.TextInputEditText;

public class PasswordResetDialog extends DialogFragment {
    public static final String TAG = "PasswordResetDialog";

    private static final String USERNAME_ARG = "arg_username";

    private PasswordResetViewModel passwordResetViewModel;
    private String username;
    TextInputEditText usernameEditText;
    TextView messageTextView;
    ProgressBar progressBar;
    Button cancelButton;
    Button resetButton;
    Button emailButton;

    /**
     * Passing the username through the arguments Bundle lets it survive fragment recreation,
     * because onCreate reads it again each time the fragment is created.
     */
    public static PasswordResetDialog newInstance(String username) {
        Bundle args = new Bundle();
        args.putString(USERNAME_ARG, username);

        PasswordResetDialog dialog = new PasswordResetDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        // Requires the dialog to be built through newInstance; without arguments, getArguments
        // returns null and this line throws. The username itself must also be non-null, because
        // onViewCreated calls isEmpty on it.
        username = getArguments().getString(USERNAME_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_password_reset, container, false);

        usernameEditText = view.findViewById(R.id.dialog_password_reset_username_edit_text);
        messageTextView = view.findViewById(R.id.dialog_password_reset_message_text_view);
        cancelButton = view.findViewById(R.id.dialog_password_reset_cancel_button);
        resetButton = view.findViewById(R.id.dialog_password_reset_reset_button);
        emailButton = view.findViewById(R.id.dialog_password_reset_view_mail_button);
        progressBar = view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The ViewModel is scoped to this fragment, so it and its last result outlive view
        // recreation. LiveData sends its latest value to each new observer, so a rebuilt view
        // shows the last success or error message right away.
        passwordResetViewModel = (PasswordResetViewModel) new ViewModelProvider(
                (ViewModelStoreOwner) PasswordResetDialog.this
        ).get(PasswordResetViewModel.class);
        passwordResetViewModel.resetPasswordLiveData.observe(
                getViewLifecycleOwner(),
                new Observer<ResultVA<Integer>>() {
                    @Override
                    public void onChanged(ResultVA<Integer> result) {
                        // Every result, success or failure, makes the dialog cancelable, hides the
                        // progress bar and re-enables the reset button.
                        setCancelable(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        resetButton.setEnabled(true);

                        // Success requires a non-null wrapper, a non-null result and a response of
                        // 1. A null from the repository, which stands for any failure, or any
                        // other response value shows the error message and keeps the reset button
                        // so the user can try again.
                        if (result != null && result.result != null
                                && result.result.response.intValue() == 1) {
                            messageTextView.setText(R.string.dialog_password_reset_success_message);
                            resetButton.setVisibility(View.GONE);
                            emailButton.setVisibility(View.VISIBLE);
                        } else {
                            messageTextView.setText(R.string.dialog_password_reset_error_message);
                            emailButton.setVisibility(View.GONE);
                            resetButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        usernameEditText.setText(username);
        // This checks the untrimmed argument; an empty username moves focus to the field so the
        // user can type one.
        if (username.isEmpty()) {
            usernameEditText.requestFocus();
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request uses the field's current text rather than the argument, so user
                // edits count. Input that is empty or only whitespace trims to empty and is
                // ignored with no message.
                Editable editable = usernameEditText.getText();
                if (editable == null) {
                    return;
                }
                String username = editable.toString().trim();
                if (username.isEmpty()) {
                    return;
                }

                // The progress bar stays visible until the observer receives a result from the
                // view model.
                progressBar.setVisibility(View.VISIBLE);
                passwordResetViewModel.resetPassword(username);
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_MAIN with CATEGORY_APP_EMAIL opens the device's email app so the user can
                // read the reset mail. If no such app exists, the exception is ignored and the
                // dialog still closes.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
