/*
 * View model that loads test data on a background thread and publishes each result as a UiState
 * through two LiveData streams. Each request method takes the first Test from its varargs and
 * submits a task to the injected Executor. The task calls TestDetailsRepository and posts the
 * result with postValue, which may be called off the main thread and delivers the value on it. The
 * directionId overload feeds testLiveData from startTestRepo. The single-id overload feeds
 * testDataLiveData from getTestDataRepo through loadTestData. Factory lets a ViewModelProvider
 * build it with its two dependencies.
 */
package com.selmetec.dls.features.test;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.data.Test;

import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class TestDetailsViewModel extends ViewModel {
    private final TestDetailsRepository testDetailsRepository;
    private final Executor executor;
    /**
     * Writable source kept private; the field below exposes the same object as read-only LiveData,
     * so observers cannot post to it.
     */
    private final MutableLiveData<UiState<Test>> _testLiveData;
    private final LiveData<UiState<Test>> testLiveData;

    private final MutableLiveData<UiState<Test>> _testDataLiveData;

    private final LiveData<UiState<Test>> testDataLiveData;

    public final void getTestDataLiveData(int testId, final Map<String, Integer> queryParameter, Test... test) {
        Intrinsics.checkNotNullParameter(queryParameter, "queryParameter");
        Intrinsics.checkNotNullParameter(test, "params");
        // An empty varargs array throws ArrayIndexOutOfBoundsException here, on the caller's
        // thread; any Test after the first is ignored.
        Test selectedTest = test[0];
        // Reading test[0] before queuing fixes which Test the task uses, even if the caller later
        // changes the array.
        executor.execute(() -> loadTestData(this, testId, queryParameter, selectedTest));

    }

    public final LiveData<UiState<Test>> getTestDataLiveData() {
        return testDataLiveData;
    }

    public final LiveData<UiState<Test>> getTestLiveData() {
        return testLiveData;
    }

    public final void getTestLiveData(int directionId, int testId, final Map<String, Integer> queryParameter, Test... test) {
        Intrinsics.checkNotNullParameter(queryParameter, "queryParameter");
        Intrinsics.checkNotNullParameter(test, "params");
        Test selectedTest = test[0];
        executor.execute(() -> {
            Intrinsics.checkNotNullParameter(selectedTest, "$test");
            // Runs on the executor thread, so a slow repository call does not block the caller.
            UiState<Test> storeTest = testDetailsRepository.startTestRepo(directionId, testId, queryParameter, selectedTest);
            _testLiveData.postValue(storeTest);

        });
    }

    public TestDetailsViewModel(TestDetailsRepository testDetailsRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(testDetailsRepository, "testDetailsRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.testDetailsRepository = testDetailsRepository;
        this.executor = executor;
        _testLiveData = new MutableLiveData<>();
        testLiveData = _testLiveData;
        _testDataLiveData = new MutableLiveData();
        testDataLiveData = _testDataLiveData;
    }

    /**
     * This is the body of the task queued by getTestDataLiveData(int, ...).
     */
    public static void loadTestData(TestDetailsViewModel model, int testId, Map queryParameter, Test test) {
        // Public and static so TestBackgroundTask's kind 0 path can call it with the model passed
        // explicitly; the checks reject a null model, map or Test before the repository is
        // reached.
        Intrinsics.checkNotNullParameter(model, "this$0");
        Intrinsics.checkNotNullParameter(queryParameter, "$queryParameter");
        Intrinsics.checkNotNullParameter(test, "$test");
        UiState<Test> testDataRepo = model.testDetailsRepository.getTestDataRepo(testId, queryParameter, test);
        model._testDataLiveData.postValue(testDataRepo);
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final TestDetailsRepository testDetailsRepository;
        private final Executor executor;

        public Factory(TestDetailsRepository testDetailsRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(testDetailsRepository, "testDetailsRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.testDetailsRepository = testDetailsRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");

            // isAssignableFrom also accepts ViewModel itself or any supertype, returning this
            // class for them; an unrelated class throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(TestDetailsViewModel.class)) {
                return (T) new TestDetailsViewModel(testDetailsRepository, executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
