/*
 * Loads the notes of one course on a supplied executor and publishes them as LiveData. getNotes
 * captures the course id in a task that calls runGetNotes. That method fetches a UiState from the
 * repository and posts it to the private mutable LiveData, which getNotesLiveData exposes
 * read-only. Factory gives a ViewModelProvider a way to build the view model with its repository
 * and executor.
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

public final class NotesViewModel extends ViewModel {

    private final NotesRepository notesRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<ArrayList<Note>>> _notesLiveData;
    private final LiveData<UiState<ArrayList<Note>>> notesLiveData;

    public static final class Factory implements ViewModelProvider.Factory {

        private final NotesRepository notesRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            if (modelClass.isAssignableFrom(NotesViewModel.class)) {
                return (T) new NotesViewModel(notesRepository, executor);
            }
            // Any class that NotesViewModel cannot be assigned to is rejected here.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        public Factory(NotesRepository notesRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(notesRepository, "notesRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.notesRepository = notesRepository;
            this.executor = executor;
        }
    }

    public NotesViewModel(NotesRepository notesRepository, Executor executor) {
        super();
        Intrinsics.checkNotNullParameter(notesRepository, "notesRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.notesRepository = notesRepository;
        this.executor = executor;
        this._notesLiveData = new MutableLiveData<>();
        this.notesLiveData = this._notesLiveData;
    }

    /**
     * Called on the executor's thread. postValue moves delivery to the main thread, and only the
     * last of several quick posts reaches observers.
     */
    public static void runGetNotes(NotesViewModel viewModel, int courseId) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        UiState<ArrayList<Note>> notes =
                viewModel.notesRepository.getNotesRepository(courseId);
        viewModel._notesLiveData.postValue(notes);
    }

    /**
     * Every call schedules its own fetch, and all results post to the same LiveData. With a
     * multi-threaded executor, one course's notes can therefore arrive after those of a course
     * requested later.
     */
    public final void getNotes(int courseId) {
        executor.execute(() -> NotesViewModel.runGetNotes(this, courseId));
    }

    public final LiveData<UiState<ArrayList<Note>>> getNotesLiveData() {
        return notesLiveData;
    }
}
