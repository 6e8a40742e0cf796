/*
 * Loads calendar data for a given year and month. getCalendarData wraps the call in a
 * ViewModelDispatchTask with action 0 and runs it on the injected executor; that task calls the
 * static loadCalendarData, which asks the repository for a UiState of month lists and posts it to
 * a private MutableLiveData. Observers read it through getUserDutiesLiveData as plain LiveData.
 * The Factory supplies the repository and executor when a ViewModelProvider builds this class.
 */
package com.selmetec.dls.features.calendar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;

import java.util.List;
import java.util.concurrent.Executor;

public final class CalendarDataViewModel extends ViewModel {

    private final CalendarDataRepository calendarDataRepository;
    private final Executor executor;
    /**
     * Holds the latest calendar data state posted by loadCalendarData; empty until the first load
     * completes.
     */
    private final MutableLiveData<UiState<List<CalendarDataByMonth>>> _userDutiesLiveData;
    private final LiveData<UiState<List<CalendarDataByMonth>>> userDutiesLiveData;

    public static final class Factory implements ViewModelProvider.Factory {

        private final CalendarDataRepository calendarDataRepository;

        private final Executor executor;


        public Factory(CalendarDataRepository calendarDataRepository, Executor executor) {
            this.calendarDataRepository = calendarDataRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Rejects any class CalendarDataViewModel cannot be assigned to, before the unchecked
            // cast.
            if (!modelClass.isAssignableFrom(CalendarDataViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new CalendarDataViewModel(this.calendarDataRepository, this.executor);
        }
    }

    // Runs on the executor: loads the calendar data and publishes the result
    public static void loadCalendarData(CalendarDataViewModel calendarDataViewModel, int year, int month) {
        UiState<List<CalendarDataByMonth>> calendarDataState = calendarDataViewModel.calendarDataRepository.getCalendarDataState(year, month);
        // postValue is needed on the executor thread; rapid successive loads may deliver only the
        // newest state.
        calendarDataViewModel._userDutiesLiveData.postValue(calendarDataState);
    }


    public CalendarDataViewModel(CalendarDataRepository calendarDataRepository, Executor executor) {
        this.calendarDataRepository = calendarDataRepository;
        this.executor = executor;
        this._userDutiesLiveData = new MutableLiveData<>();
        this.userDutiesLiveData = this._userDutiesLiveData;
    }


    public final void getCalendarData(int year, int month) {
        // Action 0 makes the task call loadCalendarData with year and month as its two int
        // arguments, in that order.
        this.executor.execute(new ViewModelDispatchTask(this, year, month, 0));
    }

    public final LiveData<UiState<List<CalendarDataByMonth>>> getUserDutiesLiveData() {
        return this.userDutiesLiveData;
    }
}
