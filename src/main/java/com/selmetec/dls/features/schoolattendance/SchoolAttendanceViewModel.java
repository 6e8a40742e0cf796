/*
 * Loads school attendance off the main thread and publishes the result as LiveData. A caller
 * triggers getSchoolAttendance(), which hands runGetSchoolAttendance to the injected executor.
 * That task asks the repository for a UiState and posts it to the private mutable LiveData, which
 * observers read through getSchoolAttendanceLiveData(). The Factory supplies the repository and
 * executor, because the default provider cannot call this two-argument constructor.
 */
package com.selmetec.dls.features.schoolattendance;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.concurrent.Executor;

public final class SchoolAttendanceViewModel extends ViewModel {
    public static final class Factory implements ViewModelProvider.Factory {
        private final SchoolAttendanceRepository schoolAttendanceRepository;
        private final Executor executor;

        public Factory(SchoolAttendanceRepository schoolAttendanceRepository, Executor executor) {
            this.schoolAttendanceRepository = schoolAttendanceRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom lets a request for ViewModel itself or for this class through; any
            // unrelated class is rejected with IllegalArgumentException.
            if (!modelClass.isAssignableFrom(SchoolAttendanceViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T)(new SchoolAttendanceViewModel(this.schoolAttendanceRepository, this.executor));
        }
    }

    private final SchoolAttendanceRepository schoolAttendanceRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<SchoolAttendanceWrapper>> _schoolAttendanceLiveData;
    private final LiveData<UiState<SchoolAttendanceWrapper>> schoolAttendanceLiveData;

    // Entry point for the task posted to the executor by getSchoolAttendance().
    public static void runGetSchoolAttendance(SchoolAttendanceViewModel model) {
        model.fetchSchoolAttendance();
    }

    private final void fetchSchoolAttendance() {
        UiState<SchoolAttendanceWrapper> schoolAttendanceState = this.schoolAttendanceRepository.getSchoolAttendanceRepository();
        // postValue is used instead of setValue because this runs on the executor's thread; if
        // several posts happen before the main thread handles them, observers see only the latest.
        this._schoolAttendanceLiveData.postValue(schoolAttendanceState);
    }

    public final void getSchoolAttendance() {
        this.executor.execute(() -> runGetSchoolAttendance(this));
    }

    public final LiveData<UiState<SchoolAttendanceWrapper>> getSchoolAttendanceLiveData() {
        return this.schoolAttendanceLiveData;
    }

    public SchoolAttendanceViewModel(SchoolAttendanceRepository
                                             schoolAttendanceRepository, Executor executor) {
        super();
        this.schoolAttendanceRepository = schoolAttendanceRepository;
        this.executor = executor;
        this._schoolAttendanceLiveData = new MutableLiveData<>();
        // The same object is exposed under the read-only LiveData type, so outside code can
        // observe results but cannot post them.
        this.schoolAttendanceLiveData = (LiveData)this._schoolAttendanceLiveData;
    }
}
