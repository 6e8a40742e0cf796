/*
 * Fetches a single string of material links from the web API and exposes it as LiveData. The first
 * call to getMaterialLinks creates the holder and enqueues the request. The asynchronous callback
 * later fills the holder with the result, or shows a toast and posts null on error.
 */
package com.selmetec.dls.features.materiallinks;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.RpcHandlerResponseCallback;
import com.selmetec.dls.features.WebApiManager;

import retrofit2.Call;

public final class MaterialLinksViewModel extends AndroidViewModel {
    private MutableLiveData<String> materialLinksLiveData;

    public MaterialLinksViewModel(Application application) {
        super(application);
    }

    public final LiveData<String> getMaterialLinks() {
        // Lazy creation means the request is sent only once per view model; later calls, such as
        // after a configuration change, get the same LiveData.
        if (materialLinksLiveData == null) {
            materialLinksLiveData = new MutableLiveData();

            WebApiManager webApiManager = WebApiManager.get(getApplication());

            Call<RpcHandlerResponse<String>> call = webApiManager.getWebApi().materialLinks("SlanjeMaterijalaServis.GetStranicaBySmer",
                    "", webApiManager.pk(), 1);

            call.enqueue(new RpcHandlerResponseCallback<String>(getApplication()) {

                @Override
                public void onSuccess(String data) {
                    materialLinksLiveData.setValue(data);
                }

                @Override
                public void onError(int error, String errorMessage, Throwable throwable) {
                    Toast.makeText(MaterialLinksViewModel.this.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                    // Null is pushed so observers still receive a value and can leave any loading
                    // state; they must accept null.
                    materialLinksLiveData.setValue(null);
                }
            });
        }
        return materialLinksLiveData;
    }
}
