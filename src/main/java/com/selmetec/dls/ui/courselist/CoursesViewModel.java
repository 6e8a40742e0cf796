/*
 * Loads the combined active and inactive course list off the main thread and publishes it through
 * LiveData. getActiveInactiveCourses hands a task to the injected executor. That task asks the
 * repository for a UiState and posts it, so observers of the exposed LiveData receive it on the
 * main thread. The nested Factory builds the view model with the repository and executor it was
 * given.
 */
package com.selmetec.dls.ui.courselist;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.data.Course;

import java.util.List;
import java.util.concurrent.Executor;

public final class CoursesViewModel extends ViewModel {
    private final MutableLiveData _activeInactiveCoursesLiveData;
    private final CoursesRepository coursesRepository;
    private final Executor executor;
    private final MutableLiveData activeInactiveCoursesLiveData;

    public CoursesViewModel(CoursesRepository coursesRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(coursesRepository, "coursesRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.coursesRepository = coursesRepository;
        this.executor = executor;
        this._activeInactiveCoursesLiveData = new MutableLiveData();
        // Both fields name one instance, so the getter hands out the very object the task posts
        // to.
        this.activeInactiveCoursesLiveData = this._activeInactiveCoursesLiveData;
    }

    public final MutableLiveData getActiveInactiveCoursesLiveData() {
        return this.activeInactiveCoursesLiveData;
    }

    /**
     * Each call queues a new load, and whether loads overlap depends on the executor. If several
     * results are posted before the main thread delivers them, observers see only the last.
     */
    public final void getActiveInactiveCourses() {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                CoursesViewModel.runActiveInactiveCourses(CoursesViewModel.this);
            }
        });
    }

    // Runs on the executor: loads the courses and publishes the result.
    private static final void runActiveInactiveCourses(CoursesViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        UiState<List<Course>> courses = viewModel.coursesRepository.getActiveInactiveCourses();
        // postValue is used because this runs on an executor thread, where setValue would throw.
        viewModel._activeInactiveCoursesLiveData.postValue(courses);
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final CoursesRepository coursesRepository;
        private final Executor executor;

        public Factory(CoursesRepository coursesRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(coursesRepository, "coursesRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.coursesRepository = coursesRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // isAssignableFrom also accepts supertypes, so a request for ViewModel.class itself is
            // answered with a CoursesViewModel.
            if (modelClass.isAssignableFrom(CoursesViewModel.class)) {
                return (T) new CoursesViewModel(this.coursesRepository, this.executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
