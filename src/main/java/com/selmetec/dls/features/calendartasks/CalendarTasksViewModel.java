/*
 * Exposes calendar entries to the UI as a CalendarTasksState stream that is fetched once per
 * ViewModel. The first getCalendarTasks call creates the LiveData, publishes Loading and starts a
 * StudentCalendarTask. That task's onPostExecute later publishes Data holding the result list into
 * whichever LiveData the field holds at that moment.
 */
package com.selmetec.dls.features.calendartasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.web.DlsStudentCalendarTask;

import java.util.List;

public final class CalendarTasksViewModel extends AndroidViewModel {

    private MutableLiveData<CalendarTasksState> calendarTasksLiveData;

    public CalendarTasksViewModel(Application application) {
        super(application);
    }

    public final LiveData<CalendarTasksState> getCalendarTasks() {
        // Because setup is lazy, the fetch runs only once. Later calls, such as from a recreated
        // screen, get the same LiveData and its latest state.
        if (calendarTasksLiveData == null) {
            MutableLiveData<CalendarTasksState> liveData = new MutableLiveData<>();
            liveData.setValue(CalendarTasksState.Loading.INSTANCE);
            calendarTasksLiveData = liveData;
            new StudentCalendarTask().execute(new Void[0]);
        }

        return calendarTasksLiveData;
    }

    public final MutableLiveData<CalendarTasksState> getCalendarTasksLiveData() {
        return calendarTasksLiveData;
    }

    public final void setCalendarTasksLiveData(MutableLiveData<CalendarTasksState> calendarTasksLiveData) {
        this.calendarTasksLiveData = calendarTasksLiveData;
    }

    @SuppressLint({"StaticFieldLeak"})
    public final class StudentCalendarTask extends DlsStudentCalendarTask {

        @Override
        public void onPostExecute(List<CalendarTask> result) {
            MutableLiveData<CalendarTasksState> liveData = CalendarTasksViewModel.this.getCalendarTasksLiveData();
            // If the field was set to null in the meantime, the result is dropped.
            if (liveData != null) {
                liveData.setValue(new CalendarTasksState.Data(result));
            }

        }

        @Override
        public Context getContext() {
            // The task is handed the Application, not an activity, as its context.
            return CalendarTasksViewModel.this.getApplication();
        }
    }
}
