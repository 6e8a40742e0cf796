/*
 * Loads the statistics for one course history entry off the main thread and exposes the result as
 * LiveData. getStatisticsCourseNew queues a task on the injected Executor; the task calls the
 * repository synchronously and posts the UiState it returns to a private MutableLiveData, which
 * observers read through a read-only LiveData view of the same object. Factory keeps the
 * repository and executor so ViewModelProvider can build the view model.
 */
package com.selmetec.dls.features.userservices.statisticsnew;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsCourseNew;

import java.util.concurrent.Executor;

public final class StatisticsCourseNewViewModel extends ViewModel {

    private final StatisticsCourseNewRepository statisticsCourseNewRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<StatisticsCourseNew>> _statisticsCourseNewLiveData;
    /**
     * The same object as the mutable field, typed as LiveData so callers can observe it but cannot
     * set values.
     */
    private final LiveData<UiState<StatisticsCourseNew>> statisticsCourseNewLiveData;

    public StatisticsCourseNewViewModel(StatisticsCourseNewRepository statisticsCourseNewRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(statisticsCourseNewRepository, "statisticsCourseNewRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.statisticsCourseNewRepository = statisticsCourseNewRepository;
        this.executor = executor;

        _statisticsCourseNewLiveData = new MutableLiveData<>();
        statisticsCourseNewLiveData = _statisticsCourseNewLiveData;
    }

    /**
     * Runs on the executor thread. The repository call blocks that thread until it returns a
     * UiState, which is then posted to _statisticsCourseNewLiveData.
     */
    private static final void loadStatisticsCourseNew(StatisticsCourseNewViewModel viewModel, String courseHistoryId) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(courseHistoryId, "$istorijaKursID");
        UiState<StatisticsCourseNew> result = viewModel.statisticsCourseNewRepository.getStatisticsCourseNewRepository(courseHistoryId);
        // postValue is needed because this runs on the executor thread; if several results are
        // posted before the main thread runs, observers get only the last one.
        viewModel._statisticsCourseNewLiveData.postValue(result);
    }

    /**
     * Each call queues another load, and earlier ones are not cancelled, so results arrive in the
     * order the executor finishes them.
     */
    public final void getStatisticsCourseNew(String istorijaKursID) {
        Intrinsics.checkNotNullParameter(istorijaKursID, "istorijaKursID");
        executor.execute(() -> loadStatisticsCourseNew(this, istorijaKursID));
    }

    public final LiveData<UiState<StatisticsCourseNew>> getStatisticsCourseNewLiveData() {
        return statisticsCourseNewLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {

        private final StatisticsCourseNewRepository statisticsCourseNewRepository;
        private final Executor executor;

        public Factory(StatisticsCourseNewRepository statisticsCourseNewRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(statisticsCourseNewRepository, "statisticsCourseNewRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.statisticsCourseNewRepository = statisticsCourseNewRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // isAssignableFrom accepts StatisticsCourseNewViewModel or any supertype of it, such
            // as ViewModel; any other class throws.
            if (!modelClass.isAssignableFrom(StatisticsCourseNewViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }

            // Unchecked cast, which holds because of the check above.
            return (T) new StatisticsCourseNewViewModel(statisticsCourseNewRepository, executor);
        }

    }

}
