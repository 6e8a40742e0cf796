/*
 * Wraps an instant in milliseconds and formats it with the same list and view labels as Message,
 * but in the device's default zone. The long constructor also accepts seconds and converts them.
 * isToday compares calendar days by their yyyyMMdd text.
 */
package com.selmetec.dls.data;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.Utils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Timestamp implements Serializable {
    private long millisSinceNY1970;

    public Timestamp() {
        this.setMillisSinceNY1970(System.currentTimeMillis());
    }

    /**
     * Timestamp constructor
     * @param millisSinceNY1970 date since new year 1970 (in seconds or milliseconds)
     */
    public Timestamp(long millisSinceNY1970) {
        // Values below this threshold are read as seconds. For example, 1700000000 becomes
        // 1700000000000, while a value already in milliseconds is stored as given.
        if (millisSinceNY1970 < 17514144000L) {
            // value is in seconds
            millisSinceNY1970 *= 1000L;
        }
        this.setMillisSinceNY1970(millisSinceNY1970);
    }

    public static boolean isToday(Date date) {
        Date cal = new Date();
        String msgDate = Utils.convertTimestampToDate("yyyyMMdd", date.getTime());
        String currentDate = Utils.convertTimestampToDate("yyyyMMdd", cal.getTime());
        return msgDate.contentEquals(currentDate);
    }

    public long getMillisSinceNY1970() {
        return millisSinceNY1970;
    }

    public void setMillisSinceNY1970(long millisSinceNY1970) {
        this.millisSinceNY1970 = millisSinceNY1970;
    }

    public String toMsgListDate() {
        String dateText;
        Date date = new Date(millisSinceNY1970);

        if (isToday(date)) { // message sent today
            dateText = Utils.convertTimestampToDate("HH:mm", date.getTime());
        } else { // message sent some other day
            if (DlsApp.months == null) {
                dateText = Utils.convertTimestampToDate("MMM dd", date.getTime());
            } else {
                // Calendar.getInstance() uses the device's default zone, unlike Message, which
                // fixes the zone when parsing.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int month = calendar.get(Calendar.MONTH);
                String dateM = DlsApp.months[month].substring(0, 3);
                String dateD = Utils.convertTimestampToDate("dd", date.getTime());

                dateText = dateM + " " + dateD;
            }
        }

        // The list label is lowercased; toMsgViewDate below returns its text with the case the
        // formatter and month array give.
        dateText = dateText.toLowerCase();
        return dateText;
    }

    public String toMsgViewDate() {
        String dateText;
        Date date = new Date(millisSinceNY1970);

        if (DlsApp.months == null) {
            dateText = Utils.convertTimestampToDate("dd. MMM yyyy. - HH:mm", date.getTime());
        } else {
            int mm;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            mm = calendar.get(Calendar.MONTH);
            String dateD = Utils.convertTimestampToDate("dd.", date.getTime());
            String dateM = DlsApp.months[mm].substring(0, 3);
            String dateY = Utils.convertTimestampToDate("yyyy. - HH:mm", date.getTime());

            dateText = dateD + " " + dateM + " " + dateY;
        }

        return dateText;
    }
}
