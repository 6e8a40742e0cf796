/*
 * Holds timetable entries read from the "AppointmentData" field and filters them by calendar month
 * and entry type, or groups them by day of the month. Each query parses an entry's start text with
 * the pattern yyyy-MM-dd'T'HH:mm:ss and skips entries whose start does not parse. Day matching
 * looks only at the day of the month. Entries from different months with the same day number
 * therefore land together, unless the input is first limited to one month, as getTimetables does.
 */
package com.selmetec.dls.features.timetable.wrappers;

import android.util.SparseArray;

import com.selmetec.dls.features.timetable.Timetable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class MonthlyCourseSchedule {
    /**
     * Type codes for getTimetables; any other value matches nothing and yields an empty list.
     */
    private static final int TYPE_ALL = 1;
    private static final int TYPE_REQUIRED = 2;
    private static final int TYPE_OPTIONAL = 3;
    private static final int TYPE_EVENT = 4;

    /**
     * Gson can fill this field without running the constructor, so it may still be null;
     * getTimetables checks for that.
     */
    @SerializedName("AppointmentData")
    private List<Timetable> timetables;

    public MonthlyCourseSchedule(List<Timetable> timetables) {
        this.timetables = timetables;
        if (this.timetables == null) {
            this.timetables = new ArrayList<>(); // If the class is initialised with null, our list should be empty
        }
    }

    /**
     * Appends matching entries to acc and returns that same list, so the caller supplies the
     * container.
     */
    private List<Timetable> getTimetablesForDay(int day, List<Timetable> inputTimetables, List<Timetable> acc) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar calendar = new GregorianCalendar();

        for (int i = 0; i < inputTimetables.size(); i++) {
            Date date = null;
            try {
                date = simpleDateFormat.parse(inputTimetables.get(i).start);
            } catch (ParseException ignored) { }

            if (date != null) {
                calendar.setTime(date);
                // Example: a start whose day part is 05 matches day 5, whatever its month and
                // year.
                if (day == calendar.get(Calendar.DAY_OF_MONTH)) {
                    acc.add(inputTimetables.get(i));
                }
            }
        }
        return acc;
    }

    /**
     * Counts the same day matches that getTimetablesForDay collects, scanning only the list passed
     * in and not this object's own entries.
     */
    public int getClassesForDay(List<Timetable> timetables, int day) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar calendar = new GregorianCalendar();
        int number = 0;

        for (int i = 0; i < timetables.size(); i++) {
            date = null;
            try {
                date = simpleDateFormat.parse(timetables.get(i).start);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(date);
                if (day == calendar.get(Calendar.DAY_OF_MONTH)) {
                    number++;
                }
            }
        }

        return number;
    }

    /**
     * month is zero-based as in Calendar, so 0 means January.
     */
    public List<Timetable> getTimetables(int month, int type) {
        if (timetables == null) {
            return new ArrayList<>();
        }
        List<Timetable> timetables = new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        for (Timetable t : this.timetables) {
            Date date = null;
            try {
                date = simpleDateFormat.parse(t.start);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);

                if (month == calendar.get(Calendar.MONTH)) {
                    // The optional filter skips entries that are also marked required, so an entry
                    // with both flags appears under TYPE_REQUIRED only.
                    if (type == TYPE_ALL) {
                        timetables.add(t);
                    } else if (type == TYPE_REQUIRED && t.required) {
                        timetables.add(t);
                    } else if (type == TYPE_OPTIONAL && t.optional && !t.required) {
                        timetables.add(t);
                    } else if (type == TYPE_EVENT && t.event) {
                        timetables.add(t);
                    }
                }
            }
        }
        return timetables;
    }

    /**
     * Keys run from 1 to days in ascending order, which lets append be used, and every day gets a
     * list that is empty when it has no entries. Each day rescans the whole input, so the work
     * grows with days times entries.
     */
    public SparseArray<List<Timetable>> getTimetablesForDays(List<Timetable> timetables, int days) {
        SparseArray<List<Timetable>> timetableForDays = new SparseArray<>(days);
        for (int i = 1; i <= days; i++)
            timetableForDays.append(i, getTimetablesForDay(i, timetables, new ArrayList<>()));
        return timetableForDays;
    }
}
