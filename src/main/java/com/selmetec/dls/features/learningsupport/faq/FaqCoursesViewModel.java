/*
 * Loads FAQ courses off the main thread and publishes them as observable UI state. getFaqCourses
 * hands the work to the injected executor, which asks the repository for a UiState and posts it
 * into a private MutableLiveData. Screens observe that same object through the read-only LiveData
 * getter. The nested Factory supplies the repository and executor, because ViewModelProvider's
 * default factory can only build ViewModels with a no-argument constructor.
 */
package com.selmetec.dls.features.learningsupport.faq;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class FaqCoursesViewModel
extends ViewModel {
    private final Executor executor;
    /**
     * Same instance as _faqCoursesLiveData, exposed under the LiveData type so observers cannot
     * set values.
     */
    private final LiveData<UiState<ArrayList<FaqCourse>>> faqCoursesLiveData;
    private final FaqCoursesRepository faqCoursesRepository;
    private final MutableLiveData<UiState<ArrayList<FaqCourse>>> _faqCoursesLiveData;

    public FaqCoursesViewModel(FaqCoursesRepository faqCoursesRepository, Executor executor) {
        this.faqCoursesRepository = faqCoursesRepository;
        this.executor = executor;
        this._faqCoursesLiveData = new MutableLiveData<>();
        this.faqCoursesLiveData = this._faqCoursesLiveData;
    }

    public static void runFetchFaqCourses(FaqCoursesViewModel faqCoursesViewModel) {
        FaqCoursesViewModel.fetchFaqCourses(faqCoursesViewModel);
    }

    // Runs on the executor and publishes the repository result.
    private static final void fetchFaqCourses(FaqCoursesViewModel faqCoursesViewModel) {
        UiState<ArrayList<FaqCourse>> uiState = faqCoursesViewModel.faqCoursesRepository.getFaqCoursesRepository();
        // postValue rather than setValue because this runs on the executor thread; if several
        // fetches finish before the main thread runs, observers see only the last result.
        faqCoursesViewModel._faqCoursesLiveData.postValue(uiState);
    }

    public final void getFaqCourses() {
        this.executor.execute(() -> FaqCoursesViewModel.runFetchFaqCourses(this));
    }

    public final LiveData<UiState<ArrayList<FaqCourse>>> getFaqCoursesLiveData() {
        return this.faqCoursesLiveData;
    }

    public static final class Factory
    implements ViewModelProvider.Factory {
        private final Executor executor;
        private final FaqCoursesRepository faqCoursesRepository;

        public Factory(FaqCoursesRepository faqCoursesRepository, Executor executor) {
            this.faqCoursesRepository = faqCoursesRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> class_) {
            // isAssignableFrom accepts this class or any supertype, so a request for
            // ViewModel.class also returns a FaqCoursesViewModel.
            if (class_.isAssignableFrom(FaqCoursesViewModel.class)) {
                return (T) new FaqCoursesViewModel(this.faqCoursesRepository, this.executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
