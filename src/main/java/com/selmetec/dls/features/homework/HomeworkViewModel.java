/*
 * Fetches one homework by its uid on an injected executor and publishes the repository's UiState
 * for the detail screen. getHomework queues runGetHomework, which calls the repository
 * synchronously on the executor's thread and posts the result. homeworkLiveData is the read-only
 * view of that same MutableLiveData. Factory supplies the repository and executor when the view
 * model provider asks for this class.
 */
package com.selmetec.dls.features.homework;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.homework.wrappers.HWResponse;

import java.util.concurrent.Executor;

public final class HomeworkViewModel extends ViewModel {
	private final MutableLiveData<UiState<HWResponse<Homework>>> _homeworkLiveData;
	private final LiveData<UiState<HWResponse<Homework>>> homeworkLiveData;
	private final HomeworkRepository homeworkRepository;
	private final Executor executor;

	public final LiveData<UiState<HWResponse<Homework>>> getHomeworkLiveData() {
		return this.homeworkLiveData;
	}

	/**
	 * Each call queues another fetch and returns at once. Overlapping calls each post a result, so
	 * the one that finishes last decides what observers hold.
	 */
	public final void getHomework(String homeworkUid) {
		Executor runner = this.executor;
		Runnable task = () -> runGetHomework(this, homeworkUid);
		runner.execute(task);
	}

	public HomeworkViewModel(HomeworkRepository homeworkRepository, Executor executor) {
		super();
		this.homeworkRepository = homeworkRepository;
		this.executor = executor;
		this._homeworkLiveData = new MutableLiveData();
		this.homeworkLiveData = this._homeworkLiveData;
	}

	/**
	 * postValue is required here because this runs off the main thread. Posts made before the main
	 * thread handles them collapse to the last one.
	 */
	static void runGetHomework(HomeworkViewModel model, String homeworkUid) {
		UiState<HWResponse<Homework>> homeworkState = model.homeworkRepository.getHomeworkRepository(homeworkUid);
		model._homeworkLiveData.postValue(homeworkState);
	}


	public static final class Factory implements ViewModelProvider.Factory {
		private final HomeworkRepository homeworkRepository;
		private final Executor executor;

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			// Any requested class that HomeworkViewModel cannot be assigned to is refused, so the
			// cast below always holds.
			if (!modelClass.isAssignableFrom(HomeworkViewModel.class)) {
				throw new IllegalArgumentException("Unknown ViewModel class");
			} else {
				return (T) (new HomeworkViewModel(this.homeworkRepository, this.executor));
			}
		}

		public Factory(HomeworkRepository homeworkRepository, Executor executor) {
			super();
			this.homeworkRepository = homeworkRepository;
			this.executor = executor;
		}
	}
}
