/*
 * A base loader callback that turns a Retrofit response wrapped in ResultVA into a success flag
 * and a payload, showing a toast for each kind of failure. Subclasses provide the loader and then
 * read success, response and errorMessage.
 */
package com.selmetec.dls.features.videoarchive;

import android.os.Bundle;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.dls.R;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResponseVA;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Response;

public abstract class LoaderCallbacksVA<D> implements LoaderManager.LoaderCallbacks<Response<ResultVA<D>>> {

    protected String errorMessage;
    protected boolean success;
    protected D response;

    @Override
    public abstract Loader onCreateLoader(int id, Bundle args);

    @Override
    public void onLoadFinished(Loader<Response<ResultVA<D>>> loader, Response<ResultVA<D>> result) {
        // A null result means no response arrived at all, for example when PlaylistsLoader returns
        // null after an IOException, so it is reported as a connection problem.
        if (result == null) {
            Toast.makeText(loader.getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            success = false;
        } else if (!result.isSuccessful()) {
            Toast.makeText(loader.getContext(), result.code() + " " + result.message(), Toast.LENGTH_SHORT).show();
            success = false;
        } else {
            ResultVA<D> resultVA = result.body();

            // A 2xx body can still carry an error object, and that takes priority over the result.
            if (resultVA.error != null) {
                Toast.makeText(loader.getContext(), resultVA.error.message, Toast.LENGTH_SHORT).show();
                success = false;
            } else {
                ResponseVA<D> response = resultVA.result;

                // The inner response can itself be an error, and its text is shown.
                if (response.isError()) {
                    String[] errors = loader.getContext().getResources().getStringArray(R.array.va_errors);
                    errorMessage = response.error();

                    for (String errorMessage : errors) {
                        if (this.errorMessage.equals(errorMessage)) {
                            this.errorMessage = errorMessage;
                            break;
                        }
                    }

                    Toast.makeText(loader.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    success = false;
                } else {
                    // Only this branch sets success to true and stores the payload; the failure
                    // branches leave the previous response value as it was.
                    success = true;
                    this.response = response.response;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Response<ResultVA<D>>> loader) {

    }
}
