/*
 * Runs assignment repository calls off the calling thread and publishes each result through
 * LiveData. Each public request method hands a runnable to the injected executor. The runnable
 * calls a static entry point that forwards to a private task body, which calls the repository and
 * posts the returned UiState to one of four MutableLiveData fields. Observers only get read-only
 * LiveData views of those fields. Save and send share one result stream, so a value carries no
 * mark of which request produced it. The nested Factory lets ViewModelProvider build instances
 * with the repository and executor.
 */
package com.selmetec.dls.features.assignmentexecution;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.data.Assignment;
import com.selmetec.dls.features.FileUploadResponse;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class AssignmentViewModel extends ViewModel {
    private final AssignmentExecutionRepository assignmentExecutionRepository;
    /**
     * Each mutable field below is paired with a LiveData field holding the same object, so callers
     * can observe results but cannot post to them.
     */
    private final MutableLiveData<UiState<JSONObject>> _assignmentExecutionLiveData;
    private final LiveData<UiState<JSONObject>> assignmentExecutionLiveData;
    private final MutableLiveData<UiState<Assignment>> _assignmentSaveExecutionLiveData;
    private final LiveData<UiState<Assignment>> assignmentSaveExecutionLiveData;
    private final MutableLiveData<UiState<FileUploadResponse>> _assignmentUploadExecutionLiveData;
    private final LiveData<UiState<FileUploadResponse>> assignmentUploadExecutionLiveData;
    private final MutableLiveData<UiState<JSONObject>> _assignmentDeleteLiveData;
    private final LiveData<UiState<JSONObject>> assignmentDeleteExecutionLiveData;
    /**
     * Every repository call runs on this executor; which thread that is depends entirely on the
     * executor passed in.
     */
    private final Executor executor;

    public AssignmentViewModel(AssignmentExecutionRepository assignmentExecutionRepository, Executor executor) {
        super();
        this.assignmentExecutionRepository = assignmentExecutionRepository;
        this.executor = executor;
        _assignmentExecutionLiveData = new MutableLiveData<>();
        assignmentExecutionLiveData = _assignmentExecutionLiveData;
        _assignmentSaveExecutionLiveData = new MutableLiveData<>();
        assignmentSaveExecutionLiveData = _assignmentSaveExecutionLiveData;
        _assignmentUploadExecutionLiveData = new MutableLiveData<>();
        assignmentUploadExecutionLiveData = _assignmentUploadExecutionLiveData;
        _assignmentDeleteLiveData = new MutableLiveData<>();
        assignmentDeleteExecutionLiveData = _assignmentDeleteLiveData;
    }

    // Entry points used by the task runnables, which cannot reach the private task bodies.
    public static void runSendTask(AssignmentViewModel model, String s, int i) {
        sendAssignment(model, s, i);
    }

    public static void runSaveTask(AssignmentViewModel model, String s, int i) {
        saveAssignment(model, s, i);
    }

    public static void runDeleteTask(AssignmentViewModel model, int i) {
        deleteAssignmentFile(model, i);
    }

    public static void runDataTask(AssignmentViewModel model, int i) {
        fetchAssignmentData(model, i);
    }

    public final LiveData<UiState<JSONObject>> getAssignmentExecutionLiveData() {
        return assignmentExecutionLiveData;
    }

    public final void getAssignmentDataTask(int i) {
        // Selector 1 makes the runnable call runDataTask; the index passes unchanged to the
        // repository.
        executor.execute(new AssignmentIndexTaskRunnable(this, i, 1));
    }

    private static final void fetchAssignmentData(AssignmentViewModel viewModel, int index) {
        // The repository call blocks the executor thread. postValue then hands the state to the
        // main thread, and if several posts land before dispatch, observers see only the latest.
        UiState<JSONObject> assignmentDataState = viewModel.assignmentExecutionRepository.getAssignmentDataTask(index);
        viewModel._assignmentExecutionLiveData.postValue(assignmentDataState);
    }

    public final LiveData<UiState<JSONObject>> getAssignmentDeleteExecutionLiveData() {
        return assignmentDeleteExecutionLiveData;
    }

    public final void getAssignmentDeleteTask(int i) {
        // Selector 0 makes the runnable call runDeleteTask.
        executor.execute(new AssignmentIndexTaskRunnable(this, i, 0));
    }

    private static final void deleteAssignmentFile(AssignmentViewModel viewModel, int index) {
        UiState<JSONObject> assignmentDataState = viewModel.assignmentExecutionRepository.getAssignmentDeleteFile(index);
        viewModel._assignmentDeleteLiveData.postValue(assignmentDataState);
    }

    public final LiveData<UiState<Assignment>> getAssignmentSaveExecutionLiveData() {
        return assignmentSaveExecutionLiveData;
    }

    public final void getAssignmentSaveTask(String txtContent, int i) {
        // Arguments go in the order text, index, selector; selector 1 routes to the save task.
        executor.execute(new AssignmentTextTaskRunnable(this, txtContent, i, 1));
    }

    private static final void saveAssignment(AssignmentViewModel viewModel, String txtContent, int index) {
        UiState<Assignment> assignmentDataState = viewModel.assignmentExecutionRepository.getAssignmentSaveTask(txtContent, index);
        viewModel._assignmentSaveExecutionLiveData.postValue(assignmentDataState);
    }

    public final void getAssignmentSendTask(String assignmentAnswer, int i) {
        // Selector 0 routes to the send task.
        executor.execute(new AssignmentTextTaskRunnable(this, assignmentAnswer, i, 0));
    }

    private static final void sendAssignment(AssignmentViewModel viewModel, String assignmentAnswer, int index) {
        UiState<Assignment> assignmentDataState = viewModel.assignmentExecutionRepository.getAssignmentSendTask(assignmentAnswer, index);
        // Send posts to the same LiveData as save, so observers of
        // getAssignmentSaveExecutionLiveData receive both kinds of result.
        viewModel._assignmentSaveExecutionLiveData.postValue(assignmentDataState);
    }

    public final LiveData<UiState<FileUploadResponse>> getAssignmentUploadExecutionLiveData() {
        return assignmentUploadExecutionLiveData;
    }

    public final void getAssignmentUploadTask(int taskIndex, String fileName, String mimeType, byte[] fileBytes) {
        // Captures all four arguments in a lambda instead of a runnable class. The captured array
        // is the caller's own, not a copy, so changes made to it before the task runs affect what
        // is passed on.
        executor.execute(() -> {
            UiState<FileUploadResponse> fileUploadResponseUiState = 
                    AssignmentViewModel.this.assignmentExecutionRepository.getAssignmentUploadFile(taskIndex, fileName, mimeType, fileBytes);
            AssignmentViewModel.this._assignmentUploadExecutionLiveData.postValue(fileUploadResponseUiState);
        });
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final AssignmentExecutionRepository assignmentExecutionRepository;
        private final Executor executor;

        public Factory(AssignmentExecutionRepository assignmentExecutionRepository, Executor executor) {
            this.assignmentExecutionRepository = assignmentExecutionRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts AssignmentViewModel itself or any supertype such as
            // ViewModel, and the unchecked cast to T relies on that check.
            if (modelClass.isAssignableFrom(AssignmentViewModel.class)) {
                return (T) new AssignmentViewModel(assignmentExecutionRepository, executor);
            }
            // Any other requested class fails here instead of returning null.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
