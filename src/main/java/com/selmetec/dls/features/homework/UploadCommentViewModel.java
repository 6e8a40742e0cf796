/*
 * Sends a comment for a homework uid, with or without a file part, to the upload-comment
 * repository on an injected executor and publishes the resulting UiState. Each of the two entry
 * points queues its own run method, and each run method calls the matching repository method
 * synchronously. Both run methods post into the single MutableLiveData that observers read through
 * uploadCommentLiveData. The multipart parts are passed through unchanged, so callers must build
 * them before calling. Factory supplies the repository and executor.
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

public final class UploadCommentViewModel extends ViewModel {
	private final MutableLiveData<UiState<HWResponse<HomeworkComment>>> _uploadCommentLiveData;
	private final LiveData<UiState<HWResponse<HomeworkComment>>> uploadCommentLiveData;
	private final UploadCommentRepository uploadCommentRepository;
	private final Executor executor;

	public final LiveData<UiState<HWResponse<HomeworkComment>>> getUploadCommentLiveData() {
		return this.uploadCommentLiveData;
	}

	/**
	 * Use this when the comment comes with an attached file part. Both parts go to the repository
	 * as given.
	 */
	public final void getUploadCommentFileExists(String homeworkUid, MultipartBody.Part comment, MultipartBody.Part file) {
		Executor runner = this.executor;
		Runnable task = () -> runUploadCommentFileExists(this, homeworkUid, comment, file);
		runner.execute(task);
	}

	/**
	 * Use this for a comment without a file. It posts into the same LiveData as the file variant,
	 * so an observer cannot tell from the value which call produced it.
	 */
	public final void getUploadCommentNullFile(String homeworkUid, MultipartBody.Part comment) {
		Executor runner = this.executor;
		Runnable task = () -> runUploadCommentNullFile(this, homeworkUid, comment);
		runner.execute(task);
	}

	public UploadCommentViewModel(UploadCommentRepository uploadCommentRepository, Executor executor) {
		super();
		this.uploadCommentRepository = uploadCommentRepository;
		this.executor = executor;
		this._uploadCommentLiveData = new MutableLiveData();
		this.uploadCommentLiveData = this._uploadCommentLiveData;
	}

	/**
	 * Runs on the executor's thread, so postValue is needed to get the result to main-thread
	 * observers.
	 */
	private static void runUploadCommentFileExists(UploadCommentViewModel model, String homeworkUid, MultipartBody.Part comment, MultipartBody.Part file) {
		UiState<HWResponse<HomeworkComment>> uploadComment = model.uploadCommentRepository.getUploadCommentRepositoryFileExists(homeworkUid, comment, file);
		model._uploadCommentLiveData.postValue(uploadComment);
	}

	/**
	 * Mirrors the file variant but calls the repository's no-file method. Posts that land before
	 * the main thread runs collapse to the last, whichever variant made them.
	 */
	private static void runUploadCommentNullFile(UploadCommentViewModel model, String homeworkUid, MultipartBody.Part comment) {
		UiState<HWResponse<HomeworkComment>> uploadComment = model.uploadCommentRepository.getUploadCommentRepositoryNullFile(homeworkUid, comment);
		model._uploadCommentLiveData.postValue(uploadComment);
	}


	public static final class Factory implements ViewModelProvider.Factory {
		private final UploadCommentRepository uploadCommentRepository;
		private final Executor executor;

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			// Refuses classes that UploadCommentViewModel cannot be assigned to, which makes the
			// unchecked cast below correct.
			if (!modelClass.isAssignableFrom(UploadCommentViewModel.class)) {
				throw new IllegalArgumentException("Unknown ViewModel class");
			} else {
				return (T) (new UploadCommentViewModel(this.uploadCommentRepository, this.executor));
			}
		}

		public Factory(UploadCommentRepository uploadCommentRepository, Executor executor) {
			super();
			this.uploadCommentRepository = uploadCommentRepository;
			this.executor = executor;
		}
	}
}
