/*
 * Passes a homework uid and a file uid to the remove-upload repository on an injected executor and
 * reports the outcome as a UiState wrapping a Retrofit Response. getRemoveUpload queues
 * runRemoveUpload, which calls the repository synchronously and posts the state into a
 * MutableLiveData. Observers read that value through removeUploadLiveData, the same object typed
 * as read-only. Factory injects the repository and executor.
 */
package com.selmetec.dls.features.homework;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.concurrent.Executor;

import retrofit2.Response;

public final class RemoveUploadViewModel extends ViewModel {
	private final MutableLiveData<UiState<Response<Object>>> _removeUploadLiveData;
	private final LiveData<UiState<Response<Object>>> removeUploadLiveData;
	private final RemoveUploadRepository removeUploadRepository;
	private final Executor executor;

	public final LiveData<UiState<Response<Object>>> getRemoveUploadLiveData() {
		return this.removeUploadLiveData;
	}

	/**
	 * Returns immediately with nothing, so a caller sees the outcome only by observing
	 * getRemoveUploadLiveData.
	 */
	public final void getRemoveUpload(String homeworkUid, String fileUid) {
		Executor runner = this.executor;
		Runnable task = () -> runRemoveUpload(this, homeworkUid, fileUid);
		runner.execute(task);
	}

	public RemoveUploadViewModel(RemoveUploadRepository removeUploadRepository, Executor executor) {
		super();
		this.removeUploadRepository = removeUploadRepository;
		this.executor = executor;
		this._removeUploadLiveData = new MutableLiveData();
		this.removeUploadLiveData = this._removeUploadLiveData;
	}
	/**
	 * Runs on the executor's thread, hence postValue, which hands the value to the main thread.
	 * Several posts made before the main thread runs reach observers as only the last.
	 */
	private static void runRemoveUpload(RemoveUploadViewModel model, String homeworkUid, String fileUid) {
		UiState<Response<Object>> removeUpload = model.removeUploadRepository.getRemoveUploadRepository(homeworkUid, fileUid);
		model._removeUploadLiveData.postValue(removeUpload);
	}


	public static final class Factory implements ViewModelProvider.Factory {
		private final RemoveUploadRepository removeUploadRepository;
		private final Executor executor;

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			// Refuses classes that RemoveUploadViewModel cannot be assigned to, which keeps the
			// unchecked cast below correct.
			if (!modelClass.isAssignableFrom(RemoveUploadViewModel.class)) {
				throw new IllegalArgumentException("Unknown ViewModel class");
			} else {
				return (T) (new RemoveUploadViewModel(this.removeUploadRepository, this.executor));
			}
		}

		public Factory(RemoveUploadRepository removeUploadRepository, Executor executor) {
			super();
			this.removeUploadRepository = removeUploadRepository;
			this.executor = executor;
		}
	}
}
