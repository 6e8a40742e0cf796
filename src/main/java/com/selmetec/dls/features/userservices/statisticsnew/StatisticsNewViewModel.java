/*
 * Loads the overall statistics off the main thread and exposes the result as LiveData.
 * getStatisticsNew queues a task on the injected Executor that goes through runStatisticsNewLoad
 * into loadStatisticsNew; that task calls the repository synchronously and posts the UiState it
 * returns to a private MutableLiveData. Observers read it through a read-only LiveData view of the
 * same object. Factory keeps the repository and executor so ViewModelProvider can build the view
 * model.
 */
package com.selmetec.dls.features.userservices.statisticsnew;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsNew;

import java.util.concurrent.Executor;

public final class StatisticsNewViewModel extends ViewModel {

    private final StatisticsNewRepository statisticsNewRepository;
    private final Executor executor;
    private final MutableLiveData<UiState<StatisticsNew>> _statisticsNewLiveData;
    /**
     * The same object as the mutable field, typed as LiveData so callers can observe it but cannot
     * set values.
     */
    private final LiveData<UiState<StatisticsNew>> statisticsNewLiveData;

    public StatisticsNewViewModel(StatisticsNewRepository statisticsNewRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(statisticsNewRepository, "statisticsNewRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.statisticsNewRepository = statisticsNewRepository;
        this.executor = executor;

        _statisticsNewLiveData = new MutableLiveData<>();
        statisticsNewLiveData = _statisticsNewLiveData;
    }

    // Static entry point to the private loader below.
    public static void runStatisticsNewLoad(StatisticsNewViewModel viewModel) {
        loadStatisticsNew(viewModel);
    }

    private static final void loadStatisticsNew(StatisticsNewViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");

        // Runs on the executor thread, and the repository call blocks that thread until it returns
        // a UiState.
        UiState<StatisticsNew> result = viewModel.statisticsNewRepository.getStatisticsNewRepository();
        // postValue hands the value to the main thread; if several results are posted before it
        // runs, observers get only the last one.
        viewModel._statisticsNewLiveData.postValue(result);
    }

    public final void getStatisticsNew() {
        // Queues the work on the executor. Each call queues another load,
        // and earlier ones are not cancelled.
        executor.execute(() -> runStatisticsNewLoad(this));
    }

    public final LiveData<UiState<StatisticsNew>> getStatisticsNewLiveData() {
        return statisticsNewLiveData;
    }

    public static final class Factory implements ViewModelProvider.Factory {

        private final StatisticsNewRepository statisticsNewRepository;
        private final Executor executor;

        public Factory(StatisticsNewRepository statisticsNewRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(statisticsNewRepository, "statisticsNewRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.statisticsNewRepository = statisticsNewRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // isAssignableFrom accepts StatisticsNewViewModel or any supertype of it, such as
            // ViewModel; any other class throws IllegalArgumentException.
            if (!modelClass.isAssignableFrom(StatisticsNewViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }

            // Unchecked cast, which holds because of the check above.
            return (T) new StatisticsNewViewModel(statisticsNewRepository, executor);
        }

    }

}
