/*
 * View model that registers a thesis for a uid on a background thread and publishes the outcome
 * through registerThesisLiveData. registerThesis queues dispatchRegisterThesis on the injected
 * Executor. That method calls ThesisRepository.getRegisterThesis and posts the UiState with
 * postValue, so observers receive it on the main thread. Each call queues its own task, so
 * repeated calls can post several results, and LiveData keeps only the latest for new observers.
 */
package com.selmetec.dls.features.thesis;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.concurrent.Executor;

public final class RegisterThesisViewModel extends ViewModel {
    private final ThesisRepository registerThesisRepository;
    private final Executor executor;
    /**
     * Writable source kept private; registerThesisLiveData exposes the same object read-only.
     */
    private final MutableLiveData<UiState<ThesisResponse>> _registerThesisLiveData;
    private final LiveData<UiState<ThesisResponse>> registerThesisLiveData;

    public final LiveData<UiState<ThesisResponse>> getRegisterThesisLiveData() {
        return registerThesisLiveData;
    }

    public final void registerThesis(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        // uid is checked before queuing, so a null fails on the caller's thread rather than inside
        // the executor.
        executor.execute(() -> dispatchRegisterThesis(this, uid));
    }

    /**
     * Receives the view model explicitly because it is static; the checks reject a null model or
     * uid before the repository call.
     */
    public static void dispatchRegisterThesis(RegisterThesisViewModel viewModel, String uid) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(uid, "$uid");
        UiState<ThesisResponse> storeRegisterThesis = viewModel.registerThesisRepository.getRegisterThesis(uid);
        viewModel._registerThesisLiveData.postValue(storeRegisterThesis);

    }

    public RegisterThesisViewModel(ThesisRepository registerThesisRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(registerThesisRepository, "registerThesisRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.registerThesisRepository = registerThesisRepository;
        this.executor = executor;
        _registerThesisLiveData = new MutableLiveData<>();
        registerThesisLiveData = _registerThesisLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final ThesisRepository registerThesisRepository;
        private final Executor executor;

        public Factory(ThesisRepository registerThesisRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(registerThesisRepository, "registerThesisRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.registerThesisRepository = registerThesisRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // Any supertype of RegisterThesisViewModel, including ViewModel, also passes and gets
            // this class; other classes throw IllegalArgumentException.
            if (modelClass.isAssignableFrom(RegisterThesisViewModel.class)) {
                return (T) new RegisterThesisViewModel(registerThesisRepository, executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
