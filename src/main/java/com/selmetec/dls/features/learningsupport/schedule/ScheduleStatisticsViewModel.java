/*
 * Fetches schedule statistics on the injected executor and publishes the repository's UiState
 * through LiveData. Each getScheduleStatistics call queues one repository call, and its result is
 * posted to the mutable LiveData. Observers use the read-only view. The nested Factory builds the
 * model for ViewModelProvider from a repository and an executor.
 */
package com.selmetec.dls.features.learningsupport.schedule;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.concurrent.Executor;

public final class ScheduleStatisticsViewModel extends ViewModel {
   private final MutableLiveData<UiState<ScheduleStatistic>> _scheduleStatisticsLiveData;
   private final Executor executor;
   private final LiveData<UiState<ScheduleStatistic>> scheduleStatisticsLiveData;
   private final ScheduleStatisticsRepository scheduleStatisticsRepository;

   public ScheduleStatisticsViewModel(ScheduleStatisticsRepository scheduleStatisticsRepository, Executor executor) {
      super();
      this.scheduleStatisticsRepository = scheduleStatisticsRepository;
      this.executor = executor;
      MutableLiveData<UiState<ScheduleStatistic>> liveData = new MutableLiveData<>();
      this._scheduleStatisticsLiveData = liveData;
      // One object held under two types. Only the LiveData view leaves the class, so posting stays
      // internal.
      this.scheduleStatisticsLiveData = liveData;
   }

   // Runs on the executor and posts the repository result.
   private static final void loadScheduleStatistics(ScheduleStatisticsViewModel viewModel) {
      UiState<ScheduleStatistic> state = viewModel.scheduleStatisticsRepository.getScheduleStatisticsRepository();
      // Uses postValue because this runs off the main thread. Results that arrive in quick
      // succession may collapse, so observers see only the latest.
      viewModel._scheduleStatisticsLiveData.postValue(state);
   }

   public final void getScheduleStatistics() {
      // Repeated calls queue separate loads; nothing here cancels or merges them.
      this.executor.execute(() -> loadScheduleStatistics(this));
   }

   public final LiveData<UiState<ScheduleStatistic>> getScheduleStatisticsLiveData() {
      return this.scheduleStatisticsLiveData;
   }

   public static final class Factory implements ViewModelProvider.Factory {
      private final Executor executor;
      private final ScheduleStatisticsRepository scheduleStatisticsRepository;

      public Factory(ScheduleStatisticsRepository scheduleStatisticsRepository, Executor executor) {
         super();
         this.scheduleStatisticsRepository = scheduleStatisticsRepository;
         this.executor = executor;
      }

      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
         // isAssignableFrom passes for this class or a supertype such as ViewModel; anything else
         // throws IllegalArgumentException.
         if (modelClass.isAssignableFrom(ScheduleStatisticsViewModel.class)) {
            return (T) new ScheduleStatisticsViewModel(this.scheduleStatisticsRepository, this.executor);
         } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
         }
      }
   }
}
