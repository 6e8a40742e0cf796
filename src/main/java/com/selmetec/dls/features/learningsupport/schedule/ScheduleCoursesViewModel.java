/*
 * Loads schedule courses for a given type off the main thread and publishes the result through
 * LiveData. getScheduleCourses hands the work to the injected executor, which calls the repository
 * and posts its UiState. Observers read the read-only view returned by getScheduleCoursesLiveData.
 * The nested Factory lets ViewModelProvider build the model with its repository and executor.
 */
package com.selmetec.dls.features.learningsupport.schedule;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class ScheduleCoursesViewModel extends ViewModel {
   private final MutableLiveData<UiState<ArrayList<ScheduleCourse>>> _scheduleCoursesLiveData;
   private final Executor executor;
   private final LiveData<UiState<ArrayList<ScheduleCourse>>> scheduleCoursesLiveData;
   private final ScheduleCoursesRepository scheduleCoursesRepository;

   public ScheduleCoursesViewModel(ScheduleCoursesRepository scheduleCoursesRepository, Executor executor) {
      super();
      this.scheduleCoursesRepository = scheduleCoursesRepository;
      this.executor = executor;
      MutableLiveData<UiState<ArrayList<ScheduleCourse>>> liveData = new MutableLiveData<>();
      this._scheduleCoursesLiveData = liveData;
      // Both fields refer to the same object. Only the LiveData-typed one is exposed, so callers
      // cannot set values.
      this.scheduleCoursesLiveData = liveData;
   }

   // Runs on the executor and posts the repository result.
   private static final void loadScheduleCourses(ScheduleCoursesViewModel viewModel, int type) {
      UiState<ArrayList<ScheduleCourse>> state = viewModel.scheduleCoursesRepository.getScheduleCoursesRepository(type);
      // Uses postValue rather than setValue because this runs on an executor thread. If several
      // posts arrive before the main thread handles them, only the last is delivered.
      viewModel._scheduleCoursesLiveData.postValue(state);
   }

   public final void getScheduleCourses(int type) {
      this.executor.execute(() -> loadScheduleCourses(this, type));
   }

   public final LiveData<UiState<ArrayList<ScheduleCourse>>> getScheduleCoursesLiveData() {
      return this.scheduleCoursesLiveData;
   }

   public static final class Factory implements ViewModelProvider.Factory {
      private final Executor executor;
      private final ScheduleCoursesRepository scheduleCoursesRepository;

      public Factory(ScheduleCoursesRepository scheduleCoursesRepository, Executor executor) {
         super();
         this.scheduleCoursesRepository = scheduleCoursesRepository;
         this.executor = executor;
      }

      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
         // Accepts this class or any supertype of it, such as ViewModel itself; any other class is
         // rejected.
         if (modelClass.isAssignableFrom(ScheduleCoursesViewModel.class)) {
            return (T) new ScheduleCoursesViewModel(this.scheduleCoursesRepository, this.executor);
         } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
         }
      }
   }
}
