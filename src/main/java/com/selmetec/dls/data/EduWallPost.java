/*
 * Serializable record of one wall post, covering its author, parent post id, answer count and
 * attachments, with the entry date kept as a raw string. toMsgListDate parses that string and
 * formats a short lowercase label for message lists. It uses isDateToday to choose between showing
 * the time of day and showing the month and day.
 */
package com.selmetec.dls.data;

import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EduWallPost implements Serializable {
    private static final String TAG = "EduWallPost";

    /**
     * One formatter is shared by all instances, and toMsgListDate sets its time zone before each
     * parse.
     */
    private static SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private int courseId;
    private String dateOfEntry;
    private String content;
    private int numberOfAnswers;
    private int postId;
    private int postParentId;
    private int wallId;
    private EduWallUser user;

    private List<EduWallPostAttachment> attachments = new ArrayList<>();

	/**
	 * Compares calendar days by formatting both dates as yyyyMMdd in the default time zone, so
	 * "today" follows the device's zone.
	 */
	private boolean isDateToday(Date date) {
        Date d = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        String strDateCurr = dateFormat.format(d);
        String strDate = dateFormat.format(date);

        return strDate.contentEquals(strDateCurr);
	}

	public List<EduWallPostAttachment> getAttachments() {
		return attachments;
	}

	public String getContent() {
		return content;
	}

	public int getCourseId() {
		return courseId;
	}

	public String getDateOfEntry() {
		return dateOfEntry;
	}

    public int getNumberOfAnswers() {
		return numberOfAnswers;
	}

    public int getPostId() {
		return postId;
	}

    public int getPostParentId() {
		return postParentId;
	}

    public EduWallUser getUser() {
        return user;
    }

    public int getWallId() {
		return wallId;
	}

    public void setAttachments(List<EduWallPostAttachment> attachments) {
		this.attachments = attachments;
	}

    public void setContent(String content) {
		this.content = content;
	}

    public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	
    public void setDateOfEntry(String dateOfEntry) {
		this.dateOfEntry = dateOfEntry;
	}

    public void setNumberOfAnswers(int numberOfAnswers) {
		this.numberOfAnswers = numberOfAnswers;
	}

    public void setPostId(int postId) {
		this.postId = postId;
	}

    public void setPostParentId(int postParentId) {
		this.postParentId = postParentId;
	}

    public void setUser(EduWallUser user) {
		this.user = user;
	}

    public void setWallId(int wallId) {
		this.wallId = wallId;
	}
    
    public String toMsgListDate() {
    	// Null or empty input returns "" without any attempt to parse.
    	if (dateOfEntry == null || dateOfEntry.length() == 0) {
    		return "";
    	}

    	String result = "";

		try
		{
			String textTime;
			// The stored text carries no zone, so it is read as Europe/Belgrade local time.
			inputFormat.setTimeZone(TimeZone.getTimeZone("Europe/Belgrade"));
			Date date = inputFormat.parse(dateOfEntry);
			boolean isToday = isDateToday(date);

			if ( isToday )
			{
				textTime = Utils.convertTimestampToDate("HH:mm", date.getTime());
				result = textTime;
			}
			else
			{
				if ( DlsApp.months != null )
				{
					String day;
					Calendar dateCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Belgrade"));
					dateCalendar.setTime(date);

					// Calendar.MONTH is zero-based, so DlsApp.months is indexed with January at 0.
					// Each name must have at least three characters, or substring throws.
					int month = dateCalendar.get(Calendar.MONTH);
					day = Utils.convertTimestampToDate("dd", date.getTime());

					textTime = DlsApp.months[ month ].substring(0, 3) + " " + day;
					result = textTime;
				}
				else
				{
					// Without a months table, the label falls back to the "MMM dd" pattern.
					textTime = Utils.convertTimestampToDate("MMM dd", date.getTime());
					result = textTime;
				}
			}
		} catch (ParseException e) {
			Log.e(TAG, "toMsgListDate: ", e);
		}

		// Lowercasing applies to every branch, so month abbreviations come out in lower case.
		return result.toLowerCase();
    }

}
