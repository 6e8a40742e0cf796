/*
 * Loads the homework list for a period on an injected executor and publishes the result to
 * observers. getHomeworkList queues runGetHomeworkList, which calls the repository synchronously
 * and posts the UiState into the MutableLiveData. The UI reads that value through
 * homeworkListLiveData, which is the same object typed as read-only. Factory builds the view model
 * with its repository and executor.
 */
package com.selmetec.dls.features.homework;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.homework.wrappers.HWResponse;

import java.util.List;
import java.util.concurrent.Executor;

public final class HomeworkListViewModel extends ViewModel {
	private final MutableLiveData<UiState<HWResponse<List<Homework>>>> _homeworkListLiveData;
	private final LiveData<UiState<HWResponse<List<Homework>>>> homeworkListLiveData;
	private final HomeworkListRepository homeworkListRepository;
	private final Executor executor;

	public final LiveData<UiState<HWResponse<List<Homework>>>> getHomeworkListLiveData() {
		return homeworkListLiveData;
	}

	/**
	 * Returns at once, and the list arrives later through getHomeworkListLiveData. Overlapping
	 * calls each post a result, so whichever finishes last decides what observers hold.
	 */
	public final void getHomeworkList(String period) {
		executor.execute(() -> runGetHomeworkList(this, period));
	}

	public HomeworkListViewModel(HomeworkListRepository homeworkListRepository, Executor executor) {
		super();
		this.homeworkListRepository = homeworkListRepository;
		this.executor = executor;
		_homeworkListLiveData = new MutableLiveData();
		homeworkListLiveData = _homeworkListLiveData;
	}

	/**
	 * Runs on the executor's thread, so it must use postValue, not setValue. Values posted before
	 * the main thread picks them up collapse to the last one.
	 */
	static void runGetHomeworkList(HomeworkListViewModel model, String period) {
		UiState<HWResponse<List<Homework>>> homeworkList = model.homeworkListRepository.getHomeworks(period);
		model._homeworkListLiveData.postValue(homeworkList);
	}


	public static final class Factory implements ViewModelProvider.Factory {
		private final HomeworkListRepository homeworkListRepository;
		private final Executor executor;

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			// Refuses any class that HomeworkListViewModel cannot stand in for, and that check is
			// what makes the unchecked cast below hold.
			if (!modelClass.isAssignableFrom(HomeworkListViewModel.class))
				throw new IllegalArgumentException("Unknown ViewModel class");

			return (T) new HomeworkListViewModel(homeworkListRepository, executor);
		}

		public Factory(HomeworkListRepository homeworkListRepository, Executor executor) {
			super();
			this.homeworkListRepository = homeworkListRepository;
			this.executor = executor;
		}
	}
}
