/*
 * Runs course activation and course pausing through a repository on an injected executor. Each
 * outcome is published as a UiState on its own LiveData. getActivateCourse and getPauseCourse
 * queue tasks that call the repository on a worker thread and post the result, so activation
 * results appear only on the active stream and pause results only on the pause stream. The two
 * static task methods call the same workers directly, on the calling thread. The nested Factory
 * supplies the constructor arguments through ViewModelProvider.
 */
package com.selmetec.dls.ui.courselist.courseoptions;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.concurrent.Executor;

public final class ActivatePauseCourseViewModel extends ViewModel {
    private final MutableLiveData _activeLiveData;
    private final MutableLiveData _pauseLiveData;
    private final ActivatePauseCourseRepository activatePauseCourseRepository;
    private final MutableLiveData activeLiveData;
    private final Executor executor;
    private final MutableLiveData pauseLiveData;

    public ActivatePauseCourseViewModel(ActivatePauseCourseRepository activatePauseCourseRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(activatePauseCourseRepository, "activatePauseCourseRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.activatePauseCourseRepository = activatePauseCourseRepository;
        this.executor = executor;
        // Each exposed field is assigned the same object as its private counterpart.
        this._activeLiveData = new MutableLiveData();
        this.activeLiveData = this._activeLiveData;
        this._pauseLiveData = new MutableLiveData();
        this.pauseLiveData = this._pauseLiveData;
    }

    // Entry point for the executor task posted by getActivateCourse.
    public static void activateCourseTask(ActivatePauseCourseViewModel model, int courseHistoryId, String date) {
        // Runs the activation synchronously on whatever thread calls it, then posts the result
        // just as the queued task does.
        runActivateCourse(model, courseHistoryId, date);
    }

    // Entry point for the executor task posted by getPauseCourse.
    public static void pauseCourseTask(ActivatePauseCourseViewModel model, int courseHistoryId) {
        runPauseCourse(model, courseHistoryId);
    }

    public final MutableLiveData getActiveLiveData() {
        return this.activeLiveData;
    }

    public final void getActivateCourse(int courseHistoryId, String date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // date is checked before queuing, so a null fails on the caller's thread rather than
        // inside the task.
        this.executor.execute(() -> runActivateCourse(this, courseHistoryId, date));
    }

    private static final void runActivateCourse(ActivatePauseCourseViewModel model, int courseHistoryId, String date) {
        Intrinsics.checkNotNullParameter(model, "this$0");
        Intrinsics.checkNotNullParameter(date, "$date");
        // courseHistoryId and date pass through unchanged, and the returned UiState is posted as
        // is without inspection here.
        UiState<ActivateCourseResponse> activateCourseRepo = model.activatePauseCourseRepository.activateCourseRepository(courseHistoryId, date);
        // postValue, not setValue, since this runs off the main thread. Repeated posts before
        // delivery leave only the latest value.
        model._activeLiveData.postValue(activateCourseRepo);
    }

    public final MutableLiveData getPauseLiveData() {
        return this.pauseLiveData;
    }

    public final void getPauseCourse(int courseHistoryId) {
        // No argument check is needed because courseHistoryId is a primitive int.
        this.executor.execute(() -> runPauseCourse(this, courseHistoryId));
    }

    private static final void runPauseCourse(ActivatePauseCourseViewModel model, int courseHistoryId) {
        Intrinsics.checkNotNullParameter(model, "this$0");
        UiState<PauseCourseResponse> pauseCourseRepo = model.activatePauseCourseRepository.pauseCourseRepository(courseHistoryId);
        model._pauseLiveData.postValue(pauseCourseRepo);
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final ActivatePauseCourseRepository activatePauseCourseRepository;
        private final Executor executor;

        public Factory(ActivatePauseCourseRepository activatePauseCourseRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(activatePauseCourseRepository, "activatePauseCourseRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.activatePauseCourseRepository = activatePauseCourseRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // Accepts ActivatePauseCourseViewModel or any of its supertypes. Any other class
            // throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(ActivatePauseCourseViewModel.class)) {
                return (T) new ActivatePauseCourseViewModel(this.activatePauseCourseRepository, this.executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
