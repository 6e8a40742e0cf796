/*
 * Loads a course's list of repository items and downloads single repository files off the main
 * thread, publishing each outcome as a UiState through LiveData. Request methods queue work on the
 * injected executor. A static loader then calls CourseRepositoryRepository and posts the result to
 * its private MutableLiveData, which the UI reads through the matching getter. The list and the
 * file travel on separate streams, so finishing a download never replaces the displayed list. The
 * nested Factory supplies the repository and executor to each new instance.
 */
package com.selmetec.dls.features.coursedetails.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.calendar.ViewModelDispatchTask;
import com.selmetec.dls.features.videocourse.model.Repository;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

public final class CourseRepositoryViewModel extends ViewModel {
    private final CourseRepositoryRepository courseRepositoryRepository;
    private final Executor executor;

    /**
     * As with the file pair below, only the loaders post into the private field, and callers see
     * the same object through its read-only type.
     */
    private final MutableLiveData<UiState<List<Repository>>> _repoLiveData = new MutableLiveData<>();
    private final LiveData<UiState<List<Repository>>> repoLiveData = _repoLiveData;

    private final MutableLiveData<UiState<File>> _fileLiveData = new MutableLiveData<>();
    private final LiveData<UiState<File>> fileLiveData = _fileLiveData;

    public CourseRepositoryViewModel(CourseRepositoryRepository courseRepositoryRepository,
                                     Executor executor) {
        this.courseRepositoryRepository = courseRepositoryRepository;
        this.executor = executor;
    }

    // Entry points invoked by the background tasks handed to the executor.
    public static final void loadCourseRepository(CourseRepositoryViewModel vm, int memberId,
                                            int historyId) {
        loadRepo(vm, memberId, historyId);
    }

    private static final void loadRepoFile(CourseRepositoryViewModel viewModel, int fileId) {
        // Whatever UiState the repository returns, success or failure, is posted unchanged, so
        // observers must check which state arrived.
        UiState<File> models = viewModel.courseRepositoryRepository.downloadRepoFileRepository(fileId);
        viewModel._fileLiveData.postValue(models);
    }

    private static final void loadRepo(CourseRepositoryViewModel viewModel, int memberId, int historyId) {
        UiState<List<Repository>> models =
                viewModel.courseRepositoryRepository.getRepoRepository(memberId, historyId);
        viewModel._repoLiveData.postValue(models);
    }

    public final void downloadRepoFile(int fileId) {
        // Each call queues its own download. Because postValue delivers only the latest pending
        // value, two downloads that finish close together may reach observers as one result.
        this.executor.execute(() -> loadRepoFile(this, fileId));
    }

    public final LiveData<UiState<File>> getFileLiveData() {
        return this.fileLiveData;
    }

    public final void getRepo(int memberId, int historyId) {
        // This queues a ViewModelDispatchTask built from this view model, both ids and the
        // constant 2, then returns before any loading happens.
        this.executor.execute(new ViewModelDispatchTask(this, memberId, historyId, 2));
    }

    public final LiveData<UiState<List<Repository>>> getRepoLiveData() {
        return this.repoLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final CourseRepositoryRepository courseRepositoryRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The check accepts this class or any of its supertypes. Any other class is rejected
            // before construction.
            if (!modelClass.isAssignableFrom(CourseRepositoryViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            @SuppressWarnings("unchecked")
            CourseRepositoryViewModel vm = new CourseRepositoryViewModel(
                    this.courseRepositoryRepository, this.executor);
            return (T) vm;
        }

        public Factory(CourseRepositoryRepository courseRepositoryRepository,
                       Executor executor) {
            this.courseRepositoryRepository = courseRepositoryRepository;
            this.executor = executor;
        }
    }
}
