/*
 * Holds one mailbox message mapped from the server's JSON, with Gson annotations binding the
 * server's key names to readable fields. Its two formatting methods turn the server's "yyyy-MM-dd
 * HH:mm:ss" sent-time text into display labels: a short one for message lists and a long one for
 * the message view. Both methods parse through one shared formatter set to the Europe/Belgrade
 * zone. Both use DlsApp.months for month names when that array is loaded, and fall back to the
 * formatter's own month abbreviations when it is not.
 */
package com.selmetec.dls.data;

import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.Utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class Message implements Serializable {
    private static final String TAG = "Message";

    @SerializedName("ID")
    public int id;

    @SerializedName("From")
    public String from = "";

    @SerializedName("FromPhoto")
    public String fromPhoto = "";

    @SerializedName("To")
    public String to = "";

    @SerializedName("Naslov")
    public String title = "";

    /**
     * No serialized name is given, so Gson matches the JSON key "content" by the field name; the
     * same holds for isSystem and course below.
     */
    public String content = "";

    @SerializedName("DatumSlanja")
    public String dateSent = "";

    @SerializedName("Kurs")
    public String courseName = "";

    @SerializedName("jeProcitana")
    public boolean isRead;
    public boolean isSystem;

    public Course course;

    /**
     * One formatter instance is shared by every Message. Both formatting methods set its zone
     * before parsing, so the stored text is read as Europe/Belgrade local time.
     */
    private static SimpleDateFormat inputFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Checks if given date is the same as current one
     * @param date Date
     * @return true if is current date
     */
    private boolean isDateToday(Date date) {
        // Compares only the calendar day: Utils renders both instants as yyyyMMdd and the strings
        // are compared, so any two times on the same day match.
        Date cal = new Date();
        String msgDate = Utils.convertTimestampToDate("yyyyMMdd", date.getTime());
        String currentDate = Utils.convertTimestampToDate("yyyyMMdd", cal.getTime());
        return msgDate.contentEquals(currentDate);
    }

    /**
     * Converts message sent date to this format:
     * [if msg sent today] 11:22
     * [if msg sent some other day] oct 22
     *
     * @return formatted message date string
     */
    public String toMsgListDate() {
        String dateText = "";
        // A null or empty dateSent skips parsing and yields an empty string.
        if (dateSent != null && dateSent.length() != 0) {
            try {
                inputFormat.setTimeZone(TimeZone.getTimeZone("Europe/Belgrade"));
                Date d = inputFormat.parse(dateSent);

                if (isDateToday(d)) { // message sent today
                    dateText = Utils.convertTimestampToDate("HH:mm", d.getTime());
                } else { // message sent some other day
                    if (DlsApp.months == null) {
                        dateText = Utils.convertTimestampToDate("MMM dd", d.getTime());
                    } else {
                        Calendar calendar = Calendar.getInstance(
                                TimeZone.getTimeZone("Europe/Belgrade"));
                        calendar.setTime(d);

                        // Calendar.MONTH is zero-based, matching the array index. For example, an
                        // October date gives 9, so the label is the first three characters of
                        // months[9], a space and the two-digit day, such as "22".
                        int month = calendar.get(Calendar.MONTH);
                        String dateM = DlsApp.months[month].substring(0, 3);
                        String dateD = Utils.convertTimestampToDate("dd", d.getTime());

                        dateText = dateM + " " + dateD;
                    }
                }

                // Lowercasing covers both branches. A time such as 11:22 is unchanged, while month
                // labels become lowercase.
                dateText = dateText.toLowerCase();
            } catch (ParseException e) {
                // Only parse throws here, and it runs before dateText is assigned, so an
                // unparsable date returns an empty string.
                Log.e(TAG, "toMsgListDate: ", e);
            }
        }
        return dateText;
    }

    /**
     * Converts message sent date to this format:
     * dd. mmm yyyy. - HH:mm
     *
     * @return formatted message date string
     */
    public String toMsgViewDate() {
        String dateText = "";
        if (dateSent != null && dateSent.length() != 0) {
            try {
                inputFormat.setTimeZone(TimeZone.getTimeZone("Europe/Belgrade"));
                Date date = inputFormat.parse(dateSent);

                if (DlsApp.months == null) {
                    dateText = Utils.convertTimestampToDate("dd. MMM yyyy. - HH:mm", date.getTime());
                } else {
                    int mm;
                    GregorianCalendar calendar = new GregorianCalendar(
                            TimeZone.getTimeZone("Europe/Belgrade"));
                    calendar.setTime(date);

                    mm = calendar.get(Calendar.MONTH);
                    String dateD = Utils.convertTimestampToDate("dd.", date.getTime());
                    String dateM = DlsApp.months[mm].substring(0, 3);
                    String dateY = Utils.convertTimestampToDate("yyyy. - HH:mm", date.getTime());

                    // Example: day 22 of month index 9 at 14:05 gives "22.", the first three
                    // letters of months[9], and then the year followed by ". - 14:05", joined by
                    // spaces and lowercased below.
                    dateText = dateD + " " + dateM + " " + dateY;
                }

                dateText = dateText.toLowerCase();
            } catch (ParseException e) {
                Log.e(TAG, "toMsgViewDate: ", e);
            }
        }
        return dateText;
    }
}
