/*
 * Keeps password reset state across configuration changes. resetPassword hands the username and a
 * private MutableLiveData to the repository, which fills it asynchronously, while the UI observes
 * the same object through the public LiveData field.
 */
package com.selmetec.dls.features.passwordreset;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

public class PasswordResetViewModel extends AndroidViewModel {
    private PasswordResetRepository passwordResetRepository;

    private MutableLiveData<ResultVA<Integer>> _resetPasswordLiveData = new MutableLiveData<>();
    /**
     * Both fields refer to one object, and its LiveData type gives the UI no setValue method to
     * call.
     */
    public LiveData<ResultVA<Integer>> resetPasswordLiveData = _resetPasswordLiveData;

    public PasswordResetViewModel(@NonNull Application application) {
        super(application);

        // The repository is built once per view model, so repeated resetPassword calls share one
        // repository and write to one LiveData.
        passwordResetRepository = new PasswordResetRepository(WebApiManager.get(application));
    }

    public void resetPassword(String username) {
        passwordResetRepository.resetPassword(username, _resetPasswordLiveData);
    }
}
