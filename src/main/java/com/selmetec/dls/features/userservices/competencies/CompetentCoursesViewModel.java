/*
 * Loads competent courses off the calling thread and publishes the repository's UiState through
 * LiveData. getCompetentCourses hands the repository call to the injected executor, and the result
 * is posted for observers of the read-only getter. Factory lets ViewModelProvider build the view
 * model with that repository and executor.
 */
package com.selmetec.dls.features.userservices.competencies;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class CompetentCoursesViewModel extends ViewModel {
    private final CompetentCoursesRepository competentCoursesRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<ArrayList<CompetentCourse>>> _competentCoursesLiveData;
    /**
     * This is the same object as the mutable field, typed as LiveData so callers can observe it
     * but not set values.
     */
    private final LiveData<UiState<ArrayList<CompetentCourse>>> competentCoursesLiveData;

    public CompetentCoursesViewModel(CompetentCoursesRepository competentCoursesRepository, Executor executor) {
        super();

        this.competentCoursesRepository = competentCoursesRepository;
        this.executor = executor;

        this._competentCoursesLiveData = new MutableLiveData();
        this.competentCoursesLiveData = _competentCoursesLiveData;
    }

    public final void getCompetentCourses() {
        // Each call starts a fresh load. Overlapping calls are not merged, and their results are
        // posted in whatever order they finish.
        executor.execute(() -> {
            UiState<ArrayList<CompetentCourse>> competentCoursesRepository = this.competentCoursesRepository.getCompetentCoursesRepository();
            this._competentCoursesLiveData.postValue(competentCoursesRepository);
        });
    }

    public final LiveData<UiState<ArrayList<CompetentCourse>>> getCompetentCoursesLiveData() {
        return competentCoursesLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final CompetentCoursesRepository competentCoursesRepository;
        private final Executor executor;

        public Factory(CompetentCoursesRepository competentCoursesRepository, Executor executor) {
            this.competentCoursesRepository = competentCoursesRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The check passes for this class or any supertype, so create(ViewModel.class) also
            // succeeds. An unrelated class throws.
            if (!modelClass.isAssignableFrom(CompetentCoursesViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new CompetentCoursesViewModel(competentCoursesRepository, executor);
        }
    }
}
