package com.selmetec.dls.features.medalofhonor;

import ab.b_2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.RpcHandlerResponseCallback;
import com.selmetec.dls.features.WebApiManager;

import java.util.Arrays;
import java.util.Locale;

import oc.j_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wc.x0_2;

/**
 * Loads the honor text for display and sends acceptance; both requests are queued asynchronously
 * and report through one LiveData.
 */
public final class MedalOfHonorViewModel extends AndroidViewModel {

    private final MutableLiveData _medalOfHonorLiveData = new MutableLiveData();
    private final LiveData<String> medalOfHonorLiveData = _medalOfHonorLiveData;

    public MedalOfHonorViewModel(Application application) {
        super(application);
        b_2.k(application, "application");
    }

    public final void acceptMedalOfHonor() {
        WebApiManager webApiManager = WebApiManager.get(getApplication());
        webApiManager.getWebApi()
                .acceptMedalOfHonor("KodeksCastiServis.UpdateKodeks", "", webApiManager.pk(), 1)
                .enqueue(new Callback<x0_2>() {
                    @Override
                    public void onResponse(Call<x0_2> call, Response<x0_2> response) {
                        b_2.k(call, "call");
                        b_2.k(response, "response");
                        // The response's string form, not its body, goes into the same LiveData
                        // the activity renders, so it replaces the shown text while still
                        // observed.
                        _medalOfHonorLiveData.j(response.toString());
                    }

                    @Override
                    public void onFailure(Call<x0_2> call, Throwable t) {
                        b_2.k(call, "call");
                        b_2.k(t, "t");
                    }
                });
    }

    public final LiveData<String> getMedalOfHonorLiveData() {
        return this.medalOfHonorLiveData;
    }

    public final void getMedalOfHonor(String stringTitle, String stringMessage) {
        b_2.k(stringTitle, "stringTitle");
        b_2.k(stringMessage, "stringMessage");
        WebApiManager webApiManager = WebApiManager.get(getApplication());
        Call<RpcHandlerResponse<String>> call = webApiManager.getWebApi()
                .medalOfHonor("KodeksCastiServis.GetTemplate", "", webApiManager.pk(), 1);
        Application app = getApplication();
        call.enqueue(new RpcHandlerResponseCallback<String>(app) {
            @Override
            public void onSuccess(String data) {
                b_2.k(data, "data");
                // Cut the template right after the closing </ul> tag
                String str = data.substring(0, j_2.W(data, "</ul>", 6) + 5);
                b_2.j(str, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                _medalOfHonorLiveData.j(str);
            }

            @Override
            public void onError(int code, String errorMessage, Throwable throwable) {
                b_2.k(errorMessage, "errorMessage");
                MutableLiveData liveData = _medalOfHonorLiveData;
                // On any error the view still gets text: the local title and message joined by a
                // blank line, e.g. "T\n\nM".
                String format = String.format(Locale.getDefault(), "%s\n\n%s", Arrays.copyOf(new Object[]{stringTitle, stringMessage}, 2));
                b_2.j(format, "format(locale, format, *args)");
                liveData.j(format);
            }
        });
    }
}
