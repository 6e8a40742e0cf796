/*
 * Holds one live-class session's identity, stream name, play status, stream links and schedule.
 * Its one piece of logic is setDate. setDate keeps the raw server timestamp and derives a display
 * string in dateFmt, parsing with the shared static inputFormat and taking month names from
 * DlsApp.months when that array is set.
 */
package com.selmetec.dls.data;

import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LiveClassSession implements Serializable {
    private static final String TAG = LiveClassSession.class.getSimpleName();
    public static final String TYPE_RTMP = "RTMP";
    public static final String TYPE_RTSP = "RTSP";
    public static final String TYPE_HTTP = "HTTP";

    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_ENDED = 3;
    public static final int STATUS_FORBIDDEN = 5;

    private int id;
    private String date;        // yyyy-MM-dd HH:mm:ss
    /**
     * Display form derived by setDate; it has no setter of its own.
     */
    private String dateFmt;
    private String name;
    private String description;
    private String streamName;
    private int playStatus;
    private String hash;
    private String rtmpLink;
    private String rtspLink;
    private String httpLink;
    private String videoResolution;
    private String uid;

    /**
     * Shared by every instance and created once in the static block at the end of the class.
     */
    private static SimpleDateFormat inputFormat;

    public LiveClassSession() {
    }

    public String getDate() {
        return date;
    }

    public String getDateFmt() {
        return dateFmt;
    }

    public String getDescription() {
        return description;
    }

    public String getHash() {
        return hash;
    }

    public String getHttpLink() {
        return httpLink;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public String getRtmpLink() {
        return rtmpLink;
    }

    public String getRtspLink() {
        return rtspLink;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    /**
     * Null or empty input is copied to both fields unchanged. Unparseable input is logged and also
     * copied, so dateFmt then shows the raw value.
     */
    public void setDate(String date) {
        this.date = date;
        if (date == null || date.length() == 0) {
            this.dateFmt = date;
            return;
        }
        try {
            String newDate;

            // The zone is set on each call before parsing, so the text is read as local time in
            // Europe/Belgrade whatever the device zone is.
            inputFormat.setTimeZone(TimeZone.getTimeZone("Europe/Belgrade"));
            Date dateTime = inputFormat.parse(date);

            if (DlsApp.months == null) {
                // Without a months array, the month comes from the pattern's MMM field as
                // formatted by Utils.convertTimestampToDate.
                newDate = Utils.convertTimestampToDate("dd. MMM yyyy. - HH:mm", dateTime.getTime());
            } else {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Belgrade"));
                calendar.setTime(dateTime);

                // Calendar.MONTH is zero-based, so a March date yields 2 and picks months[2]; only
                // its first three characters are used.
                int month = calendar.get(Calendar.MONTH);

                // Day, abbreviated month and year with time are formatted separately and joined
                // with spaces. The whole result is lowercased afterwards, so the month
                // abbreviation shows in lower case.
                newDate = Utils.convertTimestampToDate("dd.", dateTime.getTime ()) + " " + DlsApp.months[ month ].substring(0, 3) + " " + Utils.convertTimestampToDate("yyyy. - HH:mm", dateTime.getTime ());
            }

            this.dateFmt = newDate.toLowerCase();
        } catch (ParseException e) {
            Log.e( TAG, "setDatumOdrzavanja: ", e);
            this.dateFmt = date;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHttpLink(String httpLink) {
        this.httpLink = httpLink;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setRtmpLink(String rtmpLink) {
        this.rtmpLink = rtmpLink;
    }

    public void setRtspLink(String rtspLink) {
        this.rtspLink = rtspLink;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    static {
        inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
