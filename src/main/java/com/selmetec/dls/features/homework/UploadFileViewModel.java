package com.selmetec.dls.features.homework;

import androidx.emoji2.text.n_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.c0_2;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.homework.wrappers.HWResponse;

import java.util.concurrent.Executor;

import wc.g0_2;

/**
 * Runs the upload on the injected executor and publishes the repository's UiState through
 * uploadFileLiveData, which callers see only as a read-only LiveData.
 */
public final class UploadFileViewModel extends ViewModel {
    private final UploadFileRepository uploadFileRepository;
    private final Executor executor;
    private final c0_2 _uploadFileLiveData;
    private final LiveData uploadFileLiveData;

    /**
     * Runs on the executor's thread, not the caller's. The repository result is handed to
     * _uploadFileLiveData, whatever its state.
     */
    private static final void fetchUploadFile(UploadFileViewModel viewModel, String homeworkUid, g0_2 body) {
        UiState<HWResponse<Attachment>> result = viewModel.uploadFileRepository.getUploadFileRepository(homeworkUid, body);
        viewModel._uploadFileLiveData.k(result);
    }

    public final void getUploadFile(String homeworkUid, g0_2 body) {
        // Hands the request to the executor instead of calling the repository here, so results
        // come only through getUploadFileLiveData.
        executor.execute(new n_2(this, homeworkUid, body, 10));
    }

    public final LiveData getUploadFileLiveData() {
        return uploadFileLiveData;
    }

    public UploadFileViewModel(UploadFileRepository uploadFileRepository, Executor executor) {
        super();
        this.uploadFileRepository = uploadFileRepository;
        this.executor = executor;
        this._uploadFileLiveData = new c0_2();
        // Same object as _uploadFileLiveData, exposed under the LiveData type.
        this.uploadFileLiveData = this._uploadFileLiveData;
    }

    public static final void runGetUploadFile(UploadFileViewModel viewModel, String homeworkUid, g0_2 body) {
        fetchUploadFile(viewModel, homeworkUid, body);
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final UploadFileRepository uploadFileRepository;
        private final Executor executor;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts UploadFileViewModel or any supertype of it. Any other class
            // throws.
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
