/*
 * Loads the remaining obligations on a supplied executor and publishes them as LiveData.
 * getObligations queues a task that calls runGetObligations. That method asks the repository for a
 * UiState and posts it into the private mutable LiveData, which getObligationsLiveData exposes
 * read-only. Factory lets a ViewModelProvider build the view model with its repository and
 * executor.
 */
package com.selmetec.dls.features.userservices.remaining_obligations;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class RemainingObligationsViewModel extends ViewModel {

    private final RemainingObligationsRepository remainingObligationsRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<ArrayList<RemainingObligation>>> _obligationsLiveData;
    private final LiveData<UiState<ArrayList<RemainingObligation>>> obligationsLiveData;

    public static final class Factory implements ViewModelProvider.Factory {

        private final RemainingObligationsRepository remainingObligationsRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // Requests for this class or a supertype of it get a new instance, so the unchecked
            // cast to T holds. Other classes throw IllegalArgumentException.
            if (modelClass.isAssignableFrom(RemainingObligationsViewModel.class)) {
                return (T) new RemainingObligationsViewModel(remainingObligationsRepository, executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        public Factory(RemainingObligationsRepository remainingObligationsRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(remainingObligationsRepository, "remainingObligationsRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.remainingObligationsRepository = remainingObligationsRepository;
            this.executor = executor;
        }
    }

    public RemainingObligationsViewModel(
            RemainingObligationsRepository remainingObligationsRepository,
            Executor executor
    ) {
        super();
        Intrinsics.checkNotNullParameter(remainingObligationsRepository, "remainingObligationsRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.remainingObligationsRepository = remainingObligationsRepository;
        this.executor = executor;
        this._obligationsLiveData = new MutableLiveData<>();
        this.obligationsLiveData = this._obligationsLiveData;
    }

    /**
     * Static, with the view model passed in, so DispatchRunnable with id 0 can run it as well as
     * the executor task below. It may run off the main thread, hence postValue.
     */
    public static void runGetObligations(RemainingObligationsViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        UiState<ArrayList<RemainingObligation>> obligations =
                viewModel.remainingObligationsRepository.getRemainingObligationsRepository();
        viewModel._obligationsLiveData.postValue(obligations);
    }

    /**
     * Nothing is returned: callers observe getObligationsLiveData for the result. Repeated calls
     * each schedule a separate fetch.
     */
    public final void getObligations() {
        executor.execute(() -> RemainingObligationsViewModel.runGetObligations(this));
    }

    public final LiveData<UiState<ArrayList<RemainingObligation>>> getObligationsLiveData() {
        return obligationsLiveData;
    }
}
