/*
 * Loader callbacks that unpack a Retrofit response holding a ResultCpp envelope and store the
 * inner payload in the response field. Each failure level shows a short toast and stops: no
 * response, HTTP error, envelope error object, or a set greska flag with its poruka text.
 * Subclasses supply onCreateLoader.
 */
package com.selmetec.dls.features;

import android.os.Bundle;
import android.widget.Toast;

import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.selmetec.dls.R;

import retrofit2.Response;

public abstract class LoaderCallbacksCpp<D> implements LoaderCallbacks<Response<ResultCpp<D>>> {

    protected D response;

    @Override
    public abstract Loader<Response<ResultCpp<D>>> onCreateLoader(int id, Bundle args);

    @Override
    public void onLoadFinished(Loader<Response<ResultCpp<D>>> loader, Response<ResultCpp<D>> responseCpp) {
        // A null result is treated as a connection failure.
        if (responseCpp == null) {
            Toast.makeText(loader.getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!responseCpp.isSuccessful()) {
            Toast.makeText(loader.getContext(), responseCpp.code() + " " + responseCpp.message(), Toast.LENGTH_SHORT).show();
            return;
        }

        ResultCpp<D> result = responseCpp.body();
        // An empty body ends here silently, with no toast.
        if (result == null) {
            return;
        }
        ResponseCpp<D> response = result.result;

        if (response == null) {
            if (result.error != null) {
                Toast.makeText(loader.getContext(), responseCpp.body().error.message,
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (response.greska){
            Toast.makeText(loader.getContext(), response.poruka,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when every check passed; on any failure the field keeps its previous value.
        this.response = response.response;
    }

    @Override
    public void onLoaderReset(Loader<Response<ResultCpp<D>>> loader) {}
}
