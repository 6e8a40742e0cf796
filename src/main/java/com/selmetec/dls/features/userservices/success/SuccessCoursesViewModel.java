/*
 * Fetches the user's course success list once through the web API and publishes it as LiveData for
 * observers. getSuccessCourses sends a request only while the LiveData holds no value. A
 * successful reply stores the returned list, and an error shows a toast and stores an empty list.
 * After either outcome the value is non-null, so later calls send nothing.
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

public final class SuccessCoursesViewModel extends AndroidViewModel {
    /**
     * The writable holder, which only this class sets. Callers see it through the read-only
     * successCoursesLiveData view of the same object.
     */
    private final MutableLiveData<ArrayList<SuccessCourse>> _successCoursesLiveData;
    private final LiveData<ArrayList<SuccessCourse>> successCoursesLiveData;

    public SuccessCoursesViewModel(Application application) {
        super(application);
        this._successCoursesLiveData = new MutableLiveData<>();
        this.successCoursesLiveData = this._successCoursesLiveData;
    }

    public final void getSuccessCourses() {
        if (this._successCoursesLiveData.getValue() == null) {
            WebApiManager mgr = WebApiManager.get(getApplication());
            mgr.getWebApi().successCourses("UspehServis.getUspehKurseva", "", mgr.pk(), 1).enqueue(new RpcHandlerResponseCallback<ArrayList<SuccessCourse>>(getApplication()) {
                @Override
                public void onSuccess(ArrayList<SuccessCourse> data) {
                    SuccessCoursesViewModel.this._successCoursesLiveData.setValue(data);
                }

                @Override
                public void onError(int i, String errorMessage, Throwable e) {
                    Toast.makeText(SuccessCoursesViewModel.this.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                    // An empty list rather than null lets observers stop waiting, and it also
                    // stops later calls from asking again.
                    SuccessCoursesViewModel.this._successCoursesLiveData.setValue(new ArrayList());
                }
            });
        }
    }

    public final LiveData<ArrayList<SuccessCourse>> getSuccessCoursesLiveData() {
        return this.successCoursesLiveData;
    }
}
