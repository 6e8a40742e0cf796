/*
 * Sends an answer string for a homework uid to the upload-answer repository on an injected
 * executor and reports the result as a UiState wrapping a Retrofit Response. getUploadAnswer
 * queues runUploadAnswer, which calls the repository synchronously and posts the state into a
 * MutableLiveData. The UI observes that value through uploadAnswerLiveData, the same object typed
 * as read-only. Factory supplies the repository and executor.
 */
package com.selmetec.dls.features.homework;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.concurrent.Executor;

import retrofit2.Response;

public final class UploadAnswerViewModel extends ViewModel {
	private final MutableLiveData<UiState<Response<Object>>> _uploadAnswerLiveData;
	private final LiveData<UiState<Response<Object>>> uploadAnswerLiveData;
	private final UploadAnswerRepository uploadAnswerRepository;
	private final Executor executor;

	public final LiveData<UiState<Response<Object>>> getUploadAnswerLiveData() {
		return this.uploadAnswerLiveData;
	}

	/**
	 * Returns at once, and the result arrives through getUploadAnswerLiveData. Repeated calls each
	 * post, so the last one to finish is the value left in place.
	 */
	public final void getUploadAnswer(String homeworkUid, String answer) {
		Executor runner = this.executor;
		Runnable task = () -> runUploadAnswer(this, homeworkUid, answer);
		runner.execute(task);
	}

	public UploadAnswerViewModel(UploadAnswerRepository uploadAnswerRepository, Executor executor) {
		super();
		this.uploadAnswerRepository = uploadAnswerRepository;
		this.executor = executor;
		this._uploadAnswerLiveData = new MutableLiveData();
		this.uploadAnswerLiveData = this._uploadAnswerLiveData;
	}

	/**
	 * Executes off the main thread, so postValue is used. If two results are posted before the
	 * main thread runs, observers receive only the second.
	 */
	private static void runUploadAnswer(UploadAnswerViewModel model, String homeworkUid, String answer) {
		UiState<Response<Object>> uploadAnswer = model.uploadAnswerRepository.getUploadAnswerRepository(homeworkUid, answer);
		model._uploadAnswerLiveData.postValue(uploadAnswer);
	}


	public static final class Factory implements ViewModelProvider.Factory {
		private final UploadAnswerRepository uploadAnswerRepository;
		private final Executor executor;

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			// Any requested class that UploadAnswerViewModel cannot stand in for is refused, so
			// the cast below holds.
			if (!modelClass.isAssignableFrom(UploadAnswerViewModel.class)) {
				throw new IllegalArgumentException("Unknown ViewModel class");
			} else {
				return (T) (new UploadAnswerViewModel(this.uploadAnswerRepository, this.executor));
			}
		}

		public Factory(UploadAnswerRepository uploadAnswerRepository, Executor executor) {
			super();
			this.uploadAnswerRepository = uploadAnswerRepository;
			this.executor = executor;
		}
	}
}
