/*
 * Loads the medal-of-honor template and records its acceptance through WebApiManager's Retrofit
 * API. Both calls pass a service method name, an empty string, webApiManager.pk() and 1, and both
 * are enqueued asynchronously. Results reach the screen only through one LiveData. On success it
 * holds the trimmed template; on error it holds a title-and-message fallback built from the
 * caller's strings.
 */
package com.selmetec.dls.features.medalofhonor;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.RpcHandlerResponseCallback;
import com.selmetec.dls.features.WebApiManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public final class MedalOfHonorViewModel extends AndroidViewModel {

    /**
     * Only this class writes the mutable holder, while medalOfHonorLiveData exposes the same
     * object read-only to observers.
     */
    private final MutableLiveData _medalOfHonorLiveData = new MutableLiveData();
    private final LiveData<String> medalOfHonorLiveData = _medalOfHonorLiveData;

    public MedalOfHonorViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * The call is not awaited by the caller, and onFailure publishes nothing; it only checks its
     * arguments.
     */
    public final void acceptMedalOfHonor() {
        WebApiManager webApiManager = WebApiManager.get(getApplication());
        webApiManager.getWebApi()
                .acceptMedalOfHonor("KodeksCastiServis.UpdateKodeks", "", webApiManager.pk(), 1)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        _medalOfHonorLiveData.setValue(response.toString());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                    }
                });
    }

    public final LiveData<String> getMedalOfHonorLiveData() {
        return this.medalOfHonorLiveData;
    }

    /**
     * Results arrive through setValue, so an observer attached later still receives the latest
     * string once it becomes active.
     */
    public final void getMedalOfHonor(String stringTitle, String stringMessage) {
        Intrinsics.checkNotNullParameter(stringTitle, "stringTitle");
        Intrinsics.checkNotNullParameter(stringMessage, "stringMessage");
        WebApiManager webApiManager = WebApiManager.get(getApplication());
        Call<RpcHandlerResponse<String>> call = webApiManager.getWebApi()
                .medalOfHonor("KodeksCastiServis.GetTemplate", "", webApiManager.pk(), 1);
        Application app = getApplication();
        call.enqueue(new RpcHandlerResponseCallback<String>(app) {
            @Override
            public void onSuccess(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                // Cut the template right after the closing </ul> tag
                String template = data.substring(0, data.indexOf("</ul>") + 5);
                _medalOfHonorLiveData.setValue(template);
            }

            @Override
            public void onError(int code, String errorMessage, Throwable throwable) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                MutableLiveData liveData = _medalOfHonorLiveData;
                // Joins the caller's title and message with a blank line, so "Title" and "Body"
                // become "Title\n\nBody". The error code and throwable are not used.
                String format = String.format(Locale.getDefault(), "%s\n\n%s", Arrays.copyOf(new Object[]{stringTitle, stringMessage}, 2));
                Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
                liveData.setValue(format);
            }
        });
    }
}
