/*
 * Uploads a file part for a homework by calling the repository on an injected Executor. The
 * resulting UiState is published through LiveData, which the UI observes. getUploadFile schedules
 * runGetUploadFile, which calls fetchUploadFile; that method makes the blocking repository call
 * and posts the result. Factory lets ViewModelProvider build the view model with its repository
 * and executor.
 */
package com.selmetec.dls.features.homework;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.homework.wrappers.HWResponse;

import java.util.concurrent.Executor;

import okhttp3.MultipartBody;

public final class UploadFileViewModel extends ViewModel {
    private final UploadFileRepository uploadFileRepository;
    private final Executor executor;
    /**
     * Private writable holder; uploadFileLiveData is the same object exposed read-only, so only
     * this class can publish results.
     */
    private final MutableLiveData<UiState<HWResponse<Attachment>>> _uploadFileLiveData;
    private final LiveData<UiState<HWResponse<Attachment>>> uploadFileLiveData;

    private static final void fetchUploadFile(UploadFileViewModel viewModel, String homeworkUid, MultipartBody.Part body) {
        UiState<HWResponse<Attachment>> result = viewModel.uploadFileRepository.getUploadFileRepository(homeworkUid, body);
        // postValue is needed because this runs on an executor thread, where setValue would throw.
        // If two uploads finish before the main thread dispatches, observers may see only the
        // latest value.
        viewModel._uploadFileLiveData.postValue(result);
    }

    public final void getUploadFile(String homeworkUid, MultipartBody.Part body) {
        // Each call queues one upload. Whether uploads run in parallel or in order depends on the
        // executor supplied.
        executor.execute(() -> runGetUploadFile(this, homeworkUid, body));
    }

    public final LiveData<UiState<HWResponse<Attachment>>> getUploadFileLiveData() {
        return uploadFileLiveData;
    }

    public UploadFileViewModel(UploadFileRepository uploadFileRepository, Executor executor) {
        super();
        this.uploadFileRepository = uploadFileRepository;
        this.executor = executor;
        this._uploadFileLiveData = new MutableLiveData();
        this.uploadFileLiveData = this._uploadFileLiveData;
    }

    public static final void runGetUploadFile(UploadFileViewModel viewModel, String homeworkUid, MultipartBody.Part body) {
        fetchUploadFile(viewModel, homeworkUid, body);
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final UploadFileRepository uploadFileRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes such as ViewModel itself. Any unrelated
            // class throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(UploadFileViewModel.class)) {
                return (T) new UploadFileViewModel(this.uploadFileRepository, this.executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        public Factory(UploadFileRepository uploadFileRepository, Executor executor) {
            this.uploadFileRepository = uploadFileRepository;
            this.executor = executor;
        }
    }
}
