/*
 * Loader base that caches its last result and takes the shared OkHttp client and Retrofit WebApi
 * from WebApiManager. onStartLoading hands back the cached result unless content changed, and
 * otherwise starts a background load. Subclasses supply loadInBackground and can call webApi or
 * get there.
 */
package com.selmetec.dls.features;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.selmetec.dls.DlsApp;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseLoader<D> extends AsyncTaskLoader<D> {

    private WebApiManager webApiManager;
    protected WebApi webApi;

    private D data;

    public BaseLoader(@NonNull Context context) {
        super(context);
        webApiManager = WebApiManager.get(context);
        webApi = webApiManager.getWebApi();
    }

    @Override
    public void deliverResult(@Nullable D data) {
        // Cached even while stopped, so the next onStartLoading can deliver it without reloading.
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * Blocks the calling thread, so it belongs in the background load; the caller must close the
     * returned OkHttp response.
     */
    public Response get(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // Runs the request synchronously on the shared client
        return webApiManager.getOkHttpClient().newCall(request).execute();
    }

    public DlsApp getApp() {
        // A Loader's context is the application context, which is what lets this cast to DlsApp
        // succeed.
        return (DlsApp) getContext();
    }

    public String getPK() {
        // Reads the same file and key that WebApiManager.setPk writes; returns an empty string if
        // nothing was stored.
        SharedPreferences sp = getContext().getSharedPreferences("web_preferences", Context.MODE_PRIVATE);
        return sp.getString("web_preferences_pk", "");
    }

    @Override
    public void onReset() {
        onStopLoading();
        if (data != null) {
            data = null;
        }
    }

    @Override
    public void onStartLoading() {
        // takeContentChanged also clears the flag, so one pending change forces one reload.
        if (data != null && !takeContentChanged()) {
            deliverResult(data);
        } else {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }
}
