/*
 * Copies timetable entries into the device calendar on the app's executor and publishes whether
 * anything was added. The addToCalendar overloads turn a month map or a single entry into a list,
 * copy it and hand it to a background task. insertEvents picks one calendar, skips entries without
 * a start or already present with the same start and title, and inserts the rest. The screen
 * observes the LiveData and calls clearCalendarLiveData to reset it to null.
 */
package com.selmetec.dls.features.timetable;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.DlsApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Copies timetable entries into the device calendar. The result of the last copy is published as
 * true when at least one entry was added, false when every entry was already there or nothing
 * could be written; null means no pending result.
 */
public class TimetableCalendarViewModel extends AndroidViewModel {

    private static final String TAG = TimetableCalendarViewModel.class.getSimpleName();

    /**
     * Written with postValue from the executor thread; clearCalendarLiveData uses setValue and so
     * must be called on the main thread.
     */
    private final MutableLiveData<Boolean> timetableCalendarLiveData = new MutableLiveData<>();

    public TimetableCalendarViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> getTimetableCalendarLiveData() {
        return timetableCalendarLiveData;
    }

    public void clearCalendarLiveData() {
        timetableCalendarLiveData.setValue(null);
    }

    /**
     * Adds every entry of a month, keyed by day of month.
     */
    public void addToCalendar(SparseArray<List<Timetable>> itemsByDay) {
        List<Timetable> items = new ArrayList<>();
        // SparseArray iterates keys in ascending order, so the days are added in order: keys {3,
        // 17} give day 3's entries, then day 17's. Null day lists are skipped.
        for (int i = 0; i < itemsByDay.size(); i++) {
            List<Timetable> dayItems = itemsByDay.valueAt(i);
            if (dayItems != null) {
                items.addAll(dayItems);
            }
        }
        addToCalendar(items);
    }

    public void addToCalendar(Timetable item) {
        addToCalendar(Collections.singletonList(item));
    }

    public void addToCalendar(List<Timetable> items) {
        // The list is copied at call time, so later changes to the caller's list do not reach the
        // background insert.
        final List<Timetable> copy = new ArrayList<>(items);
        ((DlsApp) getApplication()).executor.execute(() -> timetableCalendarLiveData.postValue(insertEvents(copy)));
    }

    private boolean insertEvents(List<Timetable> items) {
        ContentResolver resolver = getApplication().getContentResolver();
        try {
            long calendarId = findCalendarId(resolver);
            if (calendarId < 0) {
                return false;
            }

            // Becomes true once any insert returns a URI. For example, with three entries where
            // two are already present and one is inserted, the result is true.
            boolean added = false;
            for (Timetable item : items) {
                long start = item.getStartInMillis();
                long end = item.getEndInMillis();
                // Entries without a readable start time have no place in the calendar.
                if (start == 0) {
                    continue;
                }
                // The same title is used for the duplicate check and for the insert, so a repeated
                // copy finds the event it wrote before.
                String title = item.courseName != null ? item.courseName : item.getName();
                if (isInCalendar(resolver, calendarId, start, title)) {
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                values.put(CalendarContract.Events.DTSTART, start);
                // An end at or before the start gives a zero-length event. For example, start 1000
                // and end 0 give DTEND 1000.
                values.put(CalendarContract.Events.DTEND, end > start ? end : start);
                values.put(CalendarContract.Events.TITLE, title);
                values.put(CalendarContract.Events.DESCRIPTION, item.subject);
                values.put(CalendarContract.Events.EVENT_LOCATION, item.location);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
                added |= uri != null;
            }
            return added;
        } catch (SecurityException e) {
            // Calendar permissions were withdrawn after the screen checked them.
            Log.e(TAG, "insertEvents: ", e);
            return false;
        }
    }

    /**
     * The primary calendar if there is one, else the first calendar; -1 when the device has none.
     */
    private long findCalendarId(ContentResolver resolver) {
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY};
        // The first row is kept as a fallback, and a primary row replaces it and ends the loop.
        // For example, rows (5, not primary), (9, primary), (12, not primary) give 5, then 9, then
        // stop, so the result is 9.
        long calendarId = -1;
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) {
                return -1;
            }
            while (cursor.moveToNext()) {
                if (calendarId < 0 || cursor.getInt(1) == 1) {
                    calendarId = cursor.getLong(0);
                }
                if (cursor.getInt(1) == 1) {
                    break;
                }
            }
        }
        return calendarId;
    }

    private boolean isInCalendar(ContentResolver resolver, long calendarId, long start, String title) {
        String selection = CalendarContract.Events.CALENDAR_ID + " = ? AND "
                + CalendarContract.Events.DTSTART + " = ? AND "
                + CalendarContract.Events.TITLE + " = ?";
        String[] args = {String.valueOf(calendarId), String.valueOf(start), String.valueOf(title)};
        try (Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, selection, args, null)) {
            // A null cursor counts as not present, so the entry is inserted.
            return cursor != null && cursor.getCount() > 0;
        }
    }
}
