/*
 * Loads the note course list on a supplied executor and publishes it as LiveData for the UI.
 * getNoteCourses schedules runGetNoteCourses, which asks the repository for a UiState and posts it
 * to the private mutable LiveData. Observers read that same object through its read-only LiveData
 * type. Factory builds the view model from a repository and an executor, so a ViewModelProvider
 * can create it.
 */
package com.selmetec.dls.features.userservices.notes;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class NoteCoursesViewModel extends ViewModel {

    private final NoteCoursesRepository noteCoursesRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<ArrayList<NoteCourse>>> _noteCoursesLiveData;
    private final LiveData<UiState<ArrayList<NoteCourse>>> noteCoursesLiveData;

    public static final class Factory implements ViewModelProvider.Factory {

        private final NoteCoursesRepository noteCoursesRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // isAssignableFrom lets a request for NoteCoursesViewModel, or for any supertype such
            // as ViewModel, receive this class. That is what makes the unchecked cast to T hold.
            if (modelClass.isAssignableFrom(NoteCoursesViewModel.class)) {
                return (T) new NoteCoursesViewModel(noteCoursesRepository, executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        public Factory(NoteCoursesRepository noteCoursesRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(noteCoursesRepository, "noteCoursesRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.noteCoursesRepository = noteCoursesRepository;
            this.executor = executor;
        }
    }

    public NoteCoursesViewModel(
            NoteCoursesRepository noteCoursesRepository,
            Executor executor
    ) {
        super();
        Intrinsics.checkNotNullParameter(noteCoursesRepository, "noteCoursesRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.noteCoursesRepository = noteCoursesRepository;
        this.executor = executor;
        this._noteCoursesLiveData = new MutableLiveData<>();
        // Both fields refer to one object. The mutable one is private, so only this class can
        // write to it.
        this.noteCoursesLiveData = this._noteCoursesLiveData;
    }

    /**
     * Runs on the executor's thread, so it uses postValue, which hands the value to the main
     * thread. If several posts arrive before that thread runs, observers see only the latest one.
     */
    public static void runGetNoteCourses(NoteCoursesViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        UiState<ArrayList<NoteCourse>> noteCourses =
                viewModel.noteCoursesRepository.getNoteCoursesRepository();
        viewModel._noteCoursesLiveData.postValue(noteCourses);
    }

    public final void getNoteCourses() {
        executor.execute(() -> NoteCoursesViewModel.runGetNoteCourses(this));
    }

    public final LiveData<UiState<ArrayList<NoteCourse>>> getNoteCoursesLiveData() {
        return noteCoursesLiveData;
    }
}
