/*
 * Sends a password reset request for a username through the web API and reports the outcome by
 * setting a LiveData supplied by the caller. The call runs asynchronously through Retrofit's
 * enqueue, and both callbacks use setValue, which relies on Retrofit delivering callbacks on the
 * Android main thread.
 */
package com.selmetec.dls.features.passwordreset;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetRepository {
    private WebApiManager webApiManager;

    public PasswordResetRepository(WebApiManager webApiManager) {
        this.webApiManager = webApiManager;
    }

    /**
     * Returns at once; the result arrives later in liveData, which the caller owns and observes.
     */
    public void resetPassword(String username, MutableLiveData<ResultVA<Integer>> liveData) {
        // The method-name string and the value 1 are fixed arguments; only the username changes
        // from call to call.
        webApiManager.getWebApi()
                .resetPassword("ResetPasswordServis.sendConfirmationMail", 1, username)
                .enqueue(new Callback<ResultVA<Integer>>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<ResultVA<Integer>> call,
                            @NonNull Response<ResultVA<Integer>> response
                    ) {
                        // An unsuccessful HTTP status or an empty body passes null to liveData.setValue,
                        // as does a transport failure below. Observers therefore see null as the
                        // single failure signal.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            liveData.setValue(response.body());
                        } else {
                            liveData.setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<ResultVA<Integer>> call,
                            @NonNull Throwable throwable
                    ) {
                        liveData.setValue(null);
                    }
                });
    }
}
