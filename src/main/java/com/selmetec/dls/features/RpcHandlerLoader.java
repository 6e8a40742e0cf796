/*
 * Loader base for calls whose result is a Retrofit response wrapping an RpcHandlerResponse, plus
 * callbacks that turn each finished load into exactly one call of onSuccess or onFailure.
 * onLoadFinished checks in order: missing response, HTTP status, envelope error, then missing
 * result, and builds a message for each failure. A null response is reported as a connectivity
 * problem only when no network is active; otherwise a generic data error is reported.
 */
package com.selmetec.dls.features;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.selmetec.dls.R;

import java.util.Locale;

import retrofit2.Response;

public abstract class RpcHandlerLoader<D> extends BaseLoader<Response<RpcHandlerResponse<D>>> {

    public RpcHandlerLoader(Context context) {
        super(context);

    }

    public static abstract class Callbacks<D> implements LoaderCallbacks<Response<RpcHandlerResponse<D>>> {

        @Override
        public abstract Loader<Response<RpcHandlerResponse<D>>> onCreateLoader(int id, Bundle args);

        @Override
        public void onLoadFinished(Loader<Response<RpcHandlerResponse<D>>> loader,
                                   Response<RpcHandlerResponse<D>> response) {
            if (response == null) {
                boolean internet = isNetworkAvailable(loader.getContext());
                onFailure(loader.getContext().getString(internet
                        ? R.string.error_message_data
                        : R.string.error_message_internet_connection));
                return;
            }
            String errorMessage;
            if (!response.isSuccessful()) {
                // Example: HTTP 404 with message Not Found yields "#404 Not Found".
                errorMessage = String.format(Locale.getDefault(), "#%d %s", response.code(), response.message());
            } else {
                RpcHandlerResponse<D> rpcResponse = response.body();
                // A body with an error object is reported as "no:<no> <message>", so no 5 with
                // message Bad gives "no:5 Bad"; an error-free body lacking a result gets the
                // generic unknown-error text.
                if (rpcResponse == null || !rpcResponse.isSuccessful()) {
                    RpcHandlerResponse.RpcHandlerError error = rpcResponse == null ? null : rpcResponse.error;
                    errorMessage = error == null
                            ? loader.getContext().getString(R.string.error_unknown)
                            : String.format(Locale.getDefault(), "no:%d %s", error.no, error.message);
                } else if (rpcResponse.result != null) {
                    onSuccess(rpcResponse.result);
                    return;
                } else {
                    errorMessage = loader.getContext().getString(R.string.error_unknown);
                }
            }
            onFailure(errorMessage);
        }

        @Override
        public void onLoaderReset(Loader<Response<RpcHandlerResponse<D>>> loader) {

        }

        public abstract void onSuccess(D result);

        public abstract void onFailure(String errorMessage);

        private boolean isNetworkAvailable(Context context) {
            // getActiveNetworkInfo returns null when no network is up, which counts as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

}
