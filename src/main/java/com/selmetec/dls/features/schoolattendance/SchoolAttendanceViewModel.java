package com.selmetec.dls.features.schoolattendance;

import androidx.activity.d_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.x0_2;

import com.selmetec.dls.common.UiState;

import java.util.concurrent.Executor;

public final class SchoolAttendanceViewModel extends ViewModel {
    public static final class Factory implements x0_2 {
        private final SchoolAttendanceRepository schoolAttendanceRepository;
        private final Executor executor;

        public Factory(SchoolAttendanceRepository schoolAttendanceRepository, Executor executor) {
            this.schoolAttendanceRepository = schoolAttendanceRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts this class or any supertype such as ViewModel and rejects
            // unrelated classes, so the cast below always yields a T.
            if (!modelClass.isAssignableFrom(SchoolAttendanceViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T)(new SchoolAttendanceViewModel(this.schoolAttendanceRepository, this.executor));
        }
    }

    private final SchoolAttendanceRepository schoolAttendanceRepository;
    private final Executor executor;
    /**
     * Kept private; callers reach the same object only through schoolAttendanceLiveData, typed as
     * LiveData.
     */
    private final c0_2 _schoolAttendanceLiveData;
    private final LiveData schoolAttendanceLiveData;

    // Entry point for the task posted to the executor by getSchoolAttendance().
    public static void runGetSchoolAttendance(SchoolAttendanceViewModel model) {
        model.fetchSchoolAttendance();
    }

    /**
     * Runs on the executor's thread, not on the thread that called getSchoolAttendance.
     */
    private final void fetchSchoolAttendance() {
        UiState<SchoolAttendanceWrapper> schoolAttendanceState = this.schoolAttendanceRepository.getSchoolAttendanceRepository();
        this._schoolAttendanceLiveData.k(schoolAttendanceState);
    }

    /**
     * Each call posts one more task to the executor; overlapping calls are not merged here.
     */
    public final void getSchoolAttendance() {
        this.executor.execute(new d_2(this, 26));
    }

    public final LiveData getSchoolAttendanceLiveData() {
        return this.schoolAttendanceLiveData;
    }

    public SchoolAttendanceViewModel(SchoolAttendanceRepository
                                             schoolAttendanceRepository, Executor executor) {
        super();
        this.schoolAttendanceRepository = schoolAttendanceRepository;
        this.executor = executor;
        this._schoolAttendanceLiveData = new c0_2();
        this.schoolAttendanceLiveData = (LiveData)this._schoolAttendanceLiveData;
    }
}
