/*
 * Holds the registration result as LiveData and runs a DlsRegistrationTask whose onPostExecute
 * writes the integer result into it. getRegister creates the LiveData and starts the task together
 * on the first call, and reset drops the LiveData so the following call starts a new task.
 */
package com.selmetec.dls.features.login.register;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.data.User;
import com.selmetec.dls.web.DlsRegistrationTask;

public class RegisterViewModel extends AndroidViewModel {
    private MutableLiveData<Integer> register;

    public RegisterViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getRegister(User user) {
        if (register == null) {
            register = new MutableLiveData<>();
            new RegistrationTask().execute(user);
        }
        return register;
    }

    public void reset() {
        register = null;
    }

    @SuppressLint("StaticFieldLeak")
    public class RegistrationTask extends DlsRegistrationTask {

        /**
         * Supplies the application rather than an activity, so the task does not keep a screen
         * alive.
         */
        @Override
        public Context getContext() {
            return getApplication();
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // setValue is used because onPostExecute runs on the main thread.
            register.setValue(result);
        }
    }
}
