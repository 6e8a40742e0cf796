/*
 * Loads the learning diary's course list off the calling thread and exposes the repository's
 * UiState through LiveData. getLearningDiary queues the repository call on the injected executor,
 * and the result is posted to the mutable LiveData that the getter exposes as read-only. Factory
 * gives ViewModelProvider a way to build it with that repository and executor.
 */
package com.selmetec.dls.features.userservices.learning_diary;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.List;
import java.util.concurrent.Executor;

public final class LearningDiaryViewModel extends ViewModel {
    private final LearningDiaryRepository learningDiaryRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<List<LearningDiaryPosCourse>>> _learningDiaryLiveData;
    private final LiveData<UiState<List<LearningDiaryPosCourse>>> learningDiaryLiveData;

    public LearningDiaryViewModel(LearningDiaryRepository learningDiaryRepository, Executor executor) {
        super();

        this.learningDiaryRepository = learningDiaryRepository;
        this.executor = executor;

        this._learningDiaryLiveData = new MutableLiveData();
        this.learningDiaryLiveData = _learningDiaryLiveData;
    }

    public final void getLearningDiary() {
        // Nothing stops overlapping loads. Two quick calls run two repository requests, and
        // observers keep the value posted last.
        executor.execute(() -> {
            UiState<List<LearningDiaryPosCourse>> learningDiaryRepository = this.learningDiaryRepository.getLearningDiaryRepository();
            // postValue hands the value to the main thread because this lambda runs on the
            // executor. Posts that pile up before delivery collapse to the newest one.
            this._learningDiaryLiveData.postValue(learningDiaryRepository);
        });
    }

    public final LiveData<UiState<List<LearningDiaryPosCourse>>> getLearningDiaryLiveData() {
        return this.learningDiaryLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final LearningDiaryRepository learningDiaryRepository;
        private final Executor executor;

        public Factory(LearningDiaryRepository learningDiaryRepository, Executor executor) {
            this.learningDiaryRepository = learningDiaryRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Passing ViewModel.class also works, since this class is assignable to it. Any class
            // that is not this one or a supertype throws.
            if (!modelClass.isAssignableFrom(LearningDiaryViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new LearningDiaryViewModel(this.learningDiaryRepository, this.executor);
        }
    }
}
