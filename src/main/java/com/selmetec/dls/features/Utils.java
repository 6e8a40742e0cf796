/*
 * Static date helpers: one formats epoch milliseconds in the Belgrade time zone, and the others
 * reformat server date strings into day.month.year text, returning the input unchanged when it
 * does not parse.
 */
package com.selmetec.dls.features;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    private Utils() {
    }

    public static String convertTimestampToDate(String pattern, long timestamp) {
        DateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // The fixed zone makes output independent of the device zone; example: pattern HH:mm with
        // timestamp 0 gives 01:00.
        sdf.setTimeZone(TimeZone.getTimeZone("Europe/Belgrade"));
        return sdf.format(new Date(timestamp));
    }

    public static String formatDate(String date) {
        // Both formats use the device zone, so wall-clock fields carry over unchanged; the
        // T-separated date-time becomes day.month.year and the time part is dropped.
        SimpleDateFormat src = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dst = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        try {
            return dst.format(src.parse(date));
        } catch (ParseException e) {
            Log.e("Utils", "formatDate: ", e);
            return date;
        }
    }

    public static String formatDateAndTime(String date) {
        // Input is separated by a space rather than T; output keeps hours and minutes but drops
        // seconds.
        SimpleDateFormat src = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dst = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        try {
            return dst.format(src.parse(date));
        } catch (ParseException e) {
            // Logged under the formatDate tag as well; the input string is returned as is.
            Log.e("Utils", "formatDate: ", e);
            return date;
        }
    }
}
