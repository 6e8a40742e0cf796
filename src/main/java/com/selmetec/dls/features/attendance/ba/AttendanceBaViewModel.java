package com.selmetec.dls.features.attendance.ba;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.RpcHandlerResponseCallback;
import com.selmetec.dls.features.WebApiManager;

import java.util.Objects;

import retrofit2.Call;

public final class AttendanceBaViewModel extends AndroidViewModel {
    
    public AttendanceBaViewModel(Application application) {
        super(application);
    }

    private MutableLiveData<AttendanceBa> attendanceBaLiveData;

    public final LiveData<AttendanceBa> getAttendanceBa() {
        // The request is sent only when no LiveData exists yet. Later calls share the pending or
        // loaded instance instead of fetching again.
        if (this.attendanceBaLiveData == null) {
           
            this.attendanceBaLiveData = new MutableLiveData<>();

            WebApiManager w = WebApiManager.get(getApplication());
            Call<RpcHandlerResponse<AttendanceBa>> attendanceBaCall = w.getWebApi().attendanceBa(
                "PrisustvoServis.getPrisustvoPredavanjima", "", w.pk(), 1);

            attendanceBaCall.enqueue(new RpcHandlerResponseCallback<AttendanceBa>(getApplication()) {
                @Override
                public void onSuccess(AttendanceBa attendanceBa) {
                    // Reads the field when the response arrives, not when the request was sent.
                    MutableLiveData<AttendanceBa> liveData = attendanceBaLiveData;
                    Objects.requireNonNull(liveData);
                    liveData.setValue(attendanceBa);
                }

                @Override
                public void onError(int code, String errorMessage, Throwable th) {
                    // Observers of the dropped instance get a null value. Only a later getAttendanceBa
                    // call sees a new request.
                    Toast.makeText(AttendanceBaViewModel.this.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                    AttendanceBaViewModel.this.attendanceBaLiveData.setValue(null);
                    // Drop the cached data so the next call requests it again
                    AttendanceBaViewModel.this.attendanceBaLiveData = null;
                }
            });
        }

        MutableLiveData<AttendanceBa> liveData = this.attendanceBaLiveData;
        Objects.requireNonNull(liveData);
        return liveData;
    }
}
