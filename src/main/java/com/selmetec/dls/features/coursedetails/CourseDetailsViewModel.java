/*
 * Exposes course-detail data to the UI through four read-only LiveData streams, each holding a
 * UiState around modules, wall posts, archived sessions or one archived stream. Each public
 * request method queues work on the injected executor. On that thread a static loader calls one
 * CourseDetailsRepository method and posts the result into the matching private MutableLiveData,
 * which observers read through the getters. Nothing here cancels or orders requests, so when calls
 * for one stream overlap, observers keep whichever result is posted last. Instances come from the
 * nested Factory, which supplies the repository and the executor.
 */
package com.selmetec.dls.features.coursedetails;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.data.LiveClassSessionArchived;
import com.selmetec.dls.data.LiveClassSessionArchivedStream;
import com.selmetec.dls.data.Module;
import com.selmetec.dls.features.calendar.ViewModelDispatchTask;

import java.util.List;
import java.util.concurrent.Executor;

public final class CourseDetailsViewModel extends ViewModel {
    private final CourseDetailsRepository courseDetailsRepository;
    private final Executor executor;

    /**
     * Each private MutableLiveData is written only by its loader through postValue, which works
     * from the executor's thread. The LiveData field beside it is the same object under a
     * read-only type, so callers of the getter cannot post into it.
     */
    private final MutableLiveData<UiState<List<Module>>> _courseInfoLiveData = new MutableLiveData<>();
    private final LiveData<UiState<List<Module>>> courseInfoLiveData = _courseInfoLiveData;

    private final MutableLiveData<UiState<List<EduWallPost>>> _courseEduWallLiveData =
            new MutableLiveData<>();
    private final LiveData<UiState<List<EduWallPost>>> courseEduWallLiveData = _courseEduWallLiveData;

    private final MutableLiveData<UiState<List<LiveClassSessionArchived>>> _courseArchiveClassLiveData =
            new MutableLiveData<>();
    private final LiveData<UiState<List<LiveClassSessionArchived>>> courseArchiveClassLiveData =
            _courseArchiveClassLiveData;

    private final MutableLiveData<UiState<LiveClassSessionArchivedStream>> _courseArchiveDataLiveData =
            new MutableLiveData<>();
    private final LiveData<UiState<LiveClassSessionArchivedStream>> courseArchiveDataLiveData =
            _courseArchiveDataLiveData;

    public CourseDetailsViewModel(CourseDetailsRepository courseDetailsRepository,
                                  Executor executor) {
        this.courseDetailsRepository = courseDetailsRepository;
        this.executor = executor;
    }

    // Entry points invoked by the background tasks handed to the executor.
    public static final void loadCourseDetails(CourseDetailsViewModel vm, int courseId,
                                                      int moduleId) {
        loadArchiveClasses(vm, courseId, moduleId);
    }

    private static final void loadArchiveClasses(CourseDetailsViewModel viewModel, int courseId,
                                                 int moduleId) {
        // This runs on whatever thread calls the loader, and the UiState is posted unchanged, so a
        // failure state reaches observers the same way a success does.
        UiState<List<LiveClassSessionArchived>> models =
                viewModel.courseDetailsRepository.getCourseArchiveClassesRepository(courseId, moduleId);
        viewModel._courseArchiveClassLiveData.postValue(models);
    }

    private static final void loadArchiveData(CourseDetailsViewModel viewModel, int archiveId,
                                              String path) {
        // The repository receives whatever the caller passed as the first argument of
        // getArchiveData, here named archiveId, together with the path.
        UiState<LiveClassSessionArchivedStream> models =
                viewModel.courseDetailsRepository.getCourseArchiveDataRepository(archiveId, path);
        viewModel._courseArchiveDataLiveData.postValue(models);
    }

    private static final void loadCourseInfo(CourseDetailsViewModel viewModel, int serverId, Course course) {
        UiState<List<Module>> models =
                viewModel.courseDetailsRepository.getCourseInfoRepository(serverId, course);
        viewModel._courseInfoLiveData.postValue(models);
    }

    private static final void loadEduWall(CourseDetailsViewModel viewModel, int serverId, int historyId,
                                          int count, boolean position, int itemId) {
        // Arguments keep their order from getEduWall. For example, getEduWall(s, 20, 10, true, 5)
        // arrives here as serverId s, historyId 20, count 10, position true and itemId 5.
        UiState<List<EduWallPost>> models = viewModel.courseDetailsRepository.getCourseEduWallRepository(
                serverId, historyId, count, position, itemId);
        viewModel._courseEduWallLiveData.postValue(models);
    }

    public final void getArchiveClasses(int courseId, int moduleId) {
        // This queues a ViewModelDispatchTask built from this view model, both ids and the
        // constant 1, then returns at once. Any result is read through LiveData, not returned.
        executor.execute(new ViewModelDispatchTask(this, courseId, moduleId, 1));
    }

    public final void getArchiveData(int serverId, String path) {
        executor.execute(() -> loadArchiveData(this, serverId, path));
    }

    public final LiveData<UiState<List<LiveClassSessionArchived>>> getCourseArchiveClassLiveData() {
        return this.courseArchiveClassLiveData;
    }

    public final LiveData<UiState<LiveClassSessionArchivedStream>> getCourseArchiveDataLiveData() {
        return this.courseArchiveDataLiveData;
    }

    public final LiveData<UiState<List<EduWallPost>>> getCourseEduWallLiveData() {
        return this.courseEduWallLiveData;
    }

    public final void getCourseInfo(int serverId, Course course) {
        executor.execute(() -> loadCourseInfo(this, serverId, course));
    }

    public final LiveData<UiState<List<Module>>> getCourseInfoLiveData() {
        return this.courseInfoLiveData;
    }

    public final void getEduWall(int serverId, int limitFrom, int limitNum, boolean first,
                                 int firstId) {
        executor.execute(() ->
                loadEduWall(this, serverId, limitFrom, limitNum, first, firstId));
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final CourseDetailsRepository courseDetailsRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes, so asking for ViewModel.class passes this
            // check as well as CourseDetailsViewModel.class.
            if (!modelClass.isAssignableFrom(CourseDetailsViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            // Every call builds a fresh instance around the repository and executor this factory
            // was given. The cast to T holds because the check above limits T to this class or one
            // of its supertypes.
            @SuppressWarnings("unchecked")
            CourseDetailsViewModel vm = new CourseDetailsViewModel(
                    this.courseDetailsRepository, this.executor);
            return (T) vm;
        }

        public Factory(CourseDetailsRepository courseDetailsRepository,
                       Executor executor) {
            this.courseDetailsRepository = courseDetailsRepository;
            this.executor = executor;
        }
    }
}
