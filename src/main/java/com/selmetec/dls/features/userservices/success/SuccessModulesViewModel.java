/*
 * Fetches a success-module list once through the web API and publishes it as LiveData. The int
 * argument is passed as the last request parameter. getSuccessModules sends a request only while
 * the LiveData holds no value. A successful reply stores the list, and an error shows a toast and
 * stores an empty list.
 */
package com.selmetec.dls.features.userservices.success;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.RpcHandlerResponseCallback;
import com.selmetec.dls.features.WebApiManager;

import java.util.ArrayList;

public final class SuccessModulesViewModel extends AndroidViewModel {
    private final MutableLiveData<ArrayList<SuccessModule>> _successModulesLiveData;
    private final LiveData<ArrayList<SuccessModule>> successModulesLiveData;

    public SuccessModulesViewModel(Application application) {
        super(application);
        this._successModulesLiveData = new MutableLiveData<>();
        this.successModulesLiveData = this._successModulesLiveData;
    }

    /**
     * The null guard ignores i. After one list has been stored, a call with a different i sends no
     * request and leaves the earlier list in place.
     */
    public final void getSuccessModules(int i) {
        if (this._successModulesLiveData.getValue() == null) {
            WebApiManager mgr = WebApiManager.get(getApplication());
            mgr.getWebApi().successModules("UspehServis.getUspehModula", "", mgr.pk(), 1, i).enqueue(new RpcHandlerResponseCallback<ArrayList<SuccessModule>>(getApplication()) {
                @Override
                public void onSuccess(ArrayList<SuccessModule> data) {
                    SuccessModulesViewModel.this._successModulesLiveData.setValue(data);
                }

                @Override
                public void onError(int i, String errorMessage, Throwable e) {
                    Toast.makeText(SuccessModulesViewModel.this.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                    // Storing an empty list on error ends the loading state for observers and
                    // keeps later calls from requesting again.
                    SuccessModulesViewModel.this._successModulesLiveData.setValue(new ArrayList());
                }
            });
        }
    }

    public final LiveData<ArrayList<SuccessModule>> getSuccessModulesLiveData() {
        return this.successModulesLiveData;
    }
}
