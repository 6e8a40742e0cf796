/*
 * Loads the competent modules of one course in the background and exposes the repository's UiState
 * through LiveData. getCompetentModules runs the repository call on the injected executor and
 * posts the outcome to the mutable LiveData. Observers read it through the LiveData-typed getter,
 * and Factory supplies the constructor arguments to ViewModelProvider.
 */
package com.selmetec.dls.features.userservices.competencies;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class CompetentModulesViewModel extends ViewModel {
    private final CompetentModulesRepository competentModulesRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<ArrayList<CompetentModule>>> _competentModulesLiveData;
    /**
     * This is an alias of the mutable field, exposed as read-only LiveData.
     */
    private final LiveData<UiState<ArrayList<CompetentModule>>> competentModulesLiveData;

    public CompetentModulesViewModel(CompetentModulesRepository competentModulesRepository, Executor executor) {
        super();

        this.competentModulesRepository = competentModulesRepository;
        this.executor = executor;

        this._competentModulesLiveData = new MutableLiveData();
        this.competentModulesLiveData = _competentModulesLiveData;
    }

    public final void getCompetentModules(int courseId) {
        // courseId is captured by the lambda and passed unchanged to the repository. A call for
        // course 5 followed by one for course 7 posts both results to the same LiveData, and
        // whichever finishes last stays as its value.
        executor.execute(() -> {
            UiState<ArrayList<CompetentModule>> competentModulesRepository = this.competentModulesRepository.getCompetentModulesRepository(courseId);
            // postValue is required because this runs on the executor's thread. If several posts
            // arrive before the main thread runs, observers receive only the last one.
            this._competentModulesLiveData.postValue(competentModulesRepository);
        });
    }

    public final LiveData<UiState<ArrayList<CompetentModule>>> getCompetentModulesLiveData() {
        return competentModulesLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final CompetentModulesRepository competentModulesRepository;
        private final Executor executor;

        public Factory(CompetentModulesRepository competentModulesRepository, Executor executor) {
            this.competentModulesRepository = competentModulesRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Only this class or one of its supertypes gets past this check. For example, asking
            // for another ViewModel subclass throws IllegalArgumentException.
            if (!modelClass.isAssignableFrom(CompetentModulesViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new CompetentModulesViewModel(competentModulesRepository, executor);
        }
    }
}
