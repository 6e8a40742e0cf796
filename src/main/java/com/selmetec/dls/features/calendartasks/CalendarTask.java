/*
 * Holds one calendar entry for a course and turns its incoming time text into a short display date
 * when it is constructed. The constructor stores the course fields and epoch time as given, then
 * setTimeInProperFormat parses the "yyyy-MM-dd HH:mm" string and writes the result into time. Only
 * one of the assignment, task or test name/id pairs is meant to be read, chosen by taskType, which
 * stays TYPE_UNDEFINED until a caller sets it.
 */
package com.selmetec.dls.features.calendartasks;

import android.util.Log;

import com.selmetec.dls.DlsApp;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarTask implements Serializable {

    public static final int TYPE_UNDEFINED = -1;
    public static final int TYPE_ASSIGNMENT = 1;
    public static final int TYPE_TASK = 2;
    public static final int TYPE_TEST = 3;

    private static final String TAG = CalendarTask.class.getSimpleName();

    public String courseId;
    public String courseName;
    /**
     * Stored unchanged; it is neither derived from nor checked against the time string.
     */
    public long timeInMs;
    public String time;

    public String assignmentName;
    public int assignmentId;

    public String taskName;
    public int taskId;

    public String testName;
    public int testId;

    public int taskType = TYPE_UNDEFINED;

    public CalendarTask(String courseId, String courseName, long timeInMs, String time) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.timeInMs = timeInMs;
        setTimeInProperFormat(time);
    }

    private void setTimeInProperFormat(String initialTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = sdf.parse(initialTime);

            // Without a months table, the locale's own abbreviated month is used, so the seventh
            // day gives "07. <month> <year>.". Otherwise the month is the first three characters
            // of the table entry at the zero-based Calendar.MONTH index, so the first month reads
            // entry 0.
            if (DlsApp.months == null) {
                sdf = new SimpleDateFormat("dd. MMM yyyy.", Locale.getDefault());
                time = sdf.format(date);
            } else {
                SimpleDateFormat day = new SimpleDateFormat("dd.", Locale.getDefault());
                String dayFormatted = day.format(date);
                SimpleDateFormat year = new SimpleDateFormat("yyyy.", Locale.getDefault());
                String yearFormatted = year.format(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int monthInt = calendar.get(Calendar.MONTH);
                String monthName = DlsApp.months[monthInt].substring(0, 3);
                time = dayFormatted + ' ' + monthName + ' ' + yearFormatted;
            }

            // Day and year are only digits and dots, so only the month letters change case.
            time = time.toLowerCase(); // convert month to lower case
        } catch (ParseException e) {
            Log.e(TAG, "setTimeInProperFormat: ", e);
            // A string that does not match the pattern is kept as it came in, so a parse failure
            // still leaves time holding displayable text.
            time = initialTime;
        }
    }
}
