/*
 * Retrofit callback that unpacks a ResultVA reply into the success, data and errorMessage fields.
 * Subclasses call super and then read those fields. A failed HTTP status, an error object, or an
 * error-flagged result each leaves an error message.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.features.ErrorDls;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResponseVA;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallbackVA<D> implements Callback<ResultVA<D>> {
    protected D data;
    protected String errorMessage;
    protected boolean success;

    @Override
    public void onResponse(Call<ResultVA<D>> call, Response<ResultVA<D>> response) {
        if (!response.isSuccessful()) {
            // For example, a 404 reply gives "404 " followed by the status message.
            this.errorMessage = response.code() + " " + response.message();
            this.success = false;
            return;
        }
        ResultVA resultVA = (ResultVA) response.body();
        ErrorDls errorDls = resultVA.error;
        if (errorDls != null) {
            this.errorMessage = errorDls.message;
            return;
        }
        ResponseVA responseVA = resultVA.result;
        if (responseVA.isError()) {
            this.errorMessage = responseVA.error();
            this.success = false;
            return;
        }
        // success is set to true only here, once no error layer applies, and data then holds the
        // response payload.
        this.success = true;
        this.data = (D) responseVA.response;
    }

    @Override
    public void onFailure(Call<ResultVA<D>> call, Throwable t) {
    }
}
