/*
 * Registration screen that validates the form and then asks RegisterViewModel to register a User,
 * reacting to the integer result it publishes. A sign-up tap runs checkDataRegister, which stops
 * at the first failing field; only if it passes does doRegister build the User, show progress,
 * disable the button and observe the LiveData. On success the user is stored on the app's student
 * and the screen closes; on a failure code the view model is reset so the next tap starts a fresh
 * task.
 */
package com.selmetec.dls.features.login.register;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.R;
import com.selmetec.dls.data.User;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.util.UITools;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Disabled when a request starts and enabled again only after a failure code other than -1.
     */
    LinearLayout registerBtn;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        registerBtn = findViewById(R.id.layoutRegisterSignUpBtn);
        progressBar = findViewById(R.id.registerProgressBar);
        initViews();
    }

    /**
     * Returns false at the first problem, so each tap shows one message; order is first name, last
     * name, username, email, repeated email, password.
     */
    private boolean checkDataRegister() {
        if (((EditText) findViewById(R.id.editRegisterFirstName)).getText().toString().trim().length() == 0) {
            UITools.alert(this,
                    getString(R.string.app_name),
                    R.mipmap.ic_launcher,
                    findViewById(R.id.editRegisterFirstName),
                    getString(R.string.register_firstname_required),
                    getString(R.string.ok));
            return false;
        }

        if (((EditText) findViewById(R.id.editRegisterLastName)).getText().toString().trim().length() == 0) {
            UITools.alert(this,
                    getString(R.string.app_name),
                    R.mipmap.ic_launcher,
                    findViewById(R.id.editRegisterLastName),
                    getString(R.string.register_lastname_required),
                    getString(R.string.ok));
            return false;
        }

        EditText username = findViewById(R.id.editRegisterUsername);
        String usernameValue = username.getText().toString().trim();
        if (usernameValue.length() == 0) {
            UITools.alert(this,
                    getString(R.string.app_name),
                    R.mipmap.ic_launcher,
                    findViewById(R.id.editRegisterUsername),
                    getString(R.string.register_username_required),
                    getString(R.string.ok));
            return false;
        }

        // A dot is reported inline through setError rather than an alert; the minimum length is
        // checked later, in doRegister.
        if (usernameValue.contains(".")) {
            username.setError(getString(R.string.register_dot_not_allowed));
            return false;
        }

        String emailString = ((EditText) findViewById(R.id.editRegisterEmail)).getText().toString().trim();
        if (emailString.length() == 0) {
            UITools.alert(this,
                    getString(R.string.app_name),
                    R.mipmap.ic_launcher,
                    findViewById(R.id.editRegisterEmail),
                    getString(R.string.register_email_required),
                    getString(R.string.ok));
            return false;
        }

        String emailString2 = ((EditText) findViewById(R.id.editRegisterEmail2)).getText().toString().trim();
        if (emailString2.length() == 0) {
            UITools.alert(this,
                    getString(R.string.app_name),
                    R.mipmap.ic_launcher,
                    findViewById(R.id.editRegisterEmail2),
                    getString(R.string.register_email2_required),
                    getString(R.string.ok));
            return false;
        }

        // Both values are trimmed and compared ignoring case, so entries that differ only in
        // letter case or surrounding spaces pass.
        if (!emailString.equalsIgnoreCase(emailString2)) {
            UITools.alert(this,
                    getString(R.string.app_name),
                    R.mipmap.ic_launcher,
                    findViewById(R.id.editRegisterEmail),
                    getString(R.string.register_email_mismatch),
                    getString(R.string.ok));
            return false;
        }

        String passwordString = ((EditText) findViewById(R.id.editRegisterPassword)).getText().toString().trim();
        if (passwordString.length() == 0) {
            UITools.alert(this,
                    getString(R.string.app_name),
                    R.mipmap.ic_launcher,
                    findViewById(R.id.editRegisterPassword),
                    getString(R.string.register_password_required),
                    getString(R.string.ok));
            return false;
        }

        return true;
    }

    private void doRegister() {
        String firstName = ((EditText) findViewById(R.id.editRegisterFirstName)).getText().toString().trim();
        String lastName = ((EditText) findViewById(R.id.editRegisterLastName)).getText().toString().trim();
        String username = ((EditText) findViewById(R.id.editRegisterUsername)).getText().toString().trim();
        // Six characters minimum after trimming: a 5-character username stops here with an inline
        // error and a toast, before the progress bar shows or any request starts.
        if(username.length()< 6){
            ((EditText) findViewById(R.id.editRegisterUsername)).setError(getString(R.string.register_username_must_have));
            Toast.makeText(this,R.string.register_username_must_have,Toast.LENGTH_SHORT).show();
            return;
        }

        String email = ((EditText) findViewById(R.id.editRegisterEmail)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.editRegisterPassword)).getText().toString().trim();

        final User user = new User(firstName, lastName, username, email, password);

        progressBar.setVisibility(View.VISIBLE);
        registerBtn.setEnabled(false);

        // ViewModelProvider returns the same RegisterViewModel for this activity on every tap, so
        // its stored LiveData persists until reset clears it.
        final RegisterViewModel registerViewModel = (RegisterViewModel) new ViewModelProvider(this).get(RegisterViewModel.class);
        // getRegister starts a registration task only when it holds no LiveData; otherwise it
        // returns the existing instance.
        MutableLiveData<Integer> result = registerViewModel.getRegister(user);
        // Each call adds another observer, tied to this activity's lifecycle.
        result.observe(this, integer -> {
            progressBar.setVisibility(View.GONE);

            // Success is decided by the User object's logged-in flag, checked before the code, so
            // any code counts once that flag is set.
            if (user.isLoggedIn()) {
                app.getStudent().setUser(user);

                logRegistrationEvent();

                finish();

            } else if (integer != -1) {
                // Dropping the LiveData lets the next tap start a new registration task.
                registerViewModel.reset();
                registerBtn.setEnabled(true);

                int errorResId;

                // Codes 1 to 4 map to specific messages; any other value, such as 0 or 5, gets the
                // generic one.
                switch (integer) {
                    case 4:
                        errorResId = R.string.register_login_failed;
                        break;
                    case 3:
                        errorResId = R.string.register_registration_failed;
                        break;
                    case 2:
                        errorResId = R.string.register_username_not_available;
                        break;
                    case 1:
                        errorResId = R.string.register_service_error;
                        break;
                    default:
                        errorResId = R.string.register_unable_to_register;
                }


                // The OK button has no listener, so closing the dialog just returns to the form.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage(getString(errorResId));
                builder.setPositiveButton(getString(R.string.ok), null);
                builder.show();
            }
        });
    }

    /**
     * Logs one Firebase Analytics event with fixed category and action values, called only after a
     * successful registration.
     */
    private void logRegistrationEvent() {
        Bundle pars = new Bundle();
        pars.putString("category", "registracija na demo app");
        pars.putString("action", "its");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("demoAppRegistration", pars);
    }

    /**
     * Clears email, password and username at start; the name fields and repeated email are left as
     * they are.
     */
    private void initViews(){
        findViewById(R.id.layoutRegisterSignUpBtn).setOnClickListener(this);
        ((EditText) findViewById(R.id.editRegisterEmail)).setText("");
        ((EditText) findViewById(R.id.editRegisterPassword)).setText("");
        ((EditText) findViewById(R.id.editRegisterUsername)).setText("");

        ((EditText) findViewById(R.id.lactEditText)).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the sign-up button is wired to this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.layoutRegisterSignUpBtn: {

                if (checkDataRegister()) {
                    doRegister();
                    return;
                }

                break;
            }
        }
    }

}
