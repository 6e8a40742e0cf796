/*
 * Fetches the notes for one duty in the background and publishes the repository's UiState through
 * LiveData. getDutyNotes runs the repository call on the injected executor and posts its result.
 * Factory supplies the repository and executor when ViewModelProvider creates the model.
 */
package com.selmetec.dls.features.userservices.learning_diary;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.List;
import java.util.concurrent.Executor;

public final class DutyNotesViewModel extends ViewModel {
    private final DutyNotesRepository dutyNotesRepository;
    private final Executor executor;
    private final MutableLiveData _dutyNotesLiveData;
    /**
     * Both LiveData fields are raw types. Observers receive Object and must cast it to the UiState
     * of a list of notes that the repository returns.
     */
    private final LiveData dutyNotesLiveData;

    public DutyNotesViewModel(DutyNotesRepository dutyNotesRepository, Executor executor) {
        super();

        this.dutyNotesRepository = dutyNotesRepository;
        this.executor = executor;

        this._dutyNotesLiveData = new MutableLiveData();
        this.dutyNotesLiveData = this._dutyNotesLiveData;
    }

    public final void getDutyNotes(int profileId, LearningDiaryPosDuty duty, boolean isAttempt) {
        // profileId, duty and isAttempt are passed straight to the repository. Repeated calls each
        // post their own result to the one LiveData, and the last to finish wins.
        this.executor.execute(() -> {
            UiState<List<DutyNote>> dutyNotesRepository = this.dutyNotesRepository.getDutyNotesRepository(profileId, duty, isAttempt);
            this._dutyNotesLiveData.postValue(dutyNotesRepository);
        });
    }

    public final LiveData getDutyNotesLiveData() {
        return this.dutyNotesLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final DutyNotesRepository dutyNotesRepository;
        private final Executor executor;

        public Factory(DutyNotesRepository dutyNotesRepository, Executor executor) {
            this.dutyNotesRepository = dutyNotesRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // This accepts DutyNotesViewModel or a supertype such as ViewModel, and rejects
            // anything else.
            if (!modelClass.isAssignableFrom(DutyNotesViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new DutyNotesViewModel(this.dutyNotesRepository, this.executor);
        }
    }
}
