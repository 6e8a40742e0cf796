/*
 * Holds attendance data for the UI. getAttendance hands a load to the injected executor, which
 * asks the repository for a UiState off the caller's thread and posts it into a private
 * MutableLiveData. Observers read that same object through getAttendanceLiveData, typed as
 * read-only LiveData. The nested Factory carries the repository and executor so a
 * ViewModelProvider can build the instance with them.
 */
package com.selmetec.dls.features.attendance;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.attendance.model.Attendance;

import java.util.concurrent.Executor;

public final class AttendanceViewModel extends ViewModel {

    private final AttendanceRepository attendanceRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<Attendance>> _attendanceLiveData;
    private final LiveData<UiState<Attendance>> attendanceLiveData;

    public static final class Factory implements ViewModelProvider.Factory {

        private final AttendanceRepository attendanceRepository;

        private final Executor executor;


        public Factory(AttendanceRepository attendanceRepository, Executor executor) {
            this.attendanceRepository = attendanceRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts AttendanceViewModel itself or any supertype such as
            // ViewModel; any other requested class throws.
            if (!modelClass.isAssignableFrom(AttendanceViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new AttendanceViewModel(this.attendanceRepository, this.executor);
        }
    }

    // Runs on the executor: loads the attendance and publishes the result
    public static void loadAttendance(AttendanceViewModel attendanceViewModel) {
        UiState<Attendance> uiState = attendanceViewModel.attendanceRepository.getAttendanceRepository();
        // postValue is used because this runs on an executor thread; if several posts arrive
        // before the main thread handles them, observers see only the last.
        attendanceViewModel._attendanceLiveData.postValue(uiState);
    }


    public AttendanceViewModel(AttendanceRepository attendanceRepository, Executor executor) {
        this.attendanceRepository = attendanceRepository;
        this.executor = executor;
        this._attendanceLiveData = new MutableLiveData<>();
        // One object under two types, so outside code can observe but not write.
        this.attendanceLiveData = this._attendanceLiveData;
    }

    public final void getAttendance() {
        // Each call queues a separate load; earlier ones are not cancelled, so results are
        // published in the order the executor finishes them.
        this.executor.execute(() -> loadAttendance(this));
    }

    public final LiveData<UiState<Attendance>> getAttendanceLiveData() {
        return this.attendanceLiveData;
    }
}
