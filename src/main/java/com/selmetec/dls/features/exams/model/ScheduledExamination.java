/*
 * Gson target for one examination schedule entry, with two helpers that turn the raw time strings
 * into display text.
 */
package com.selmetec.dls.features.exams.model;

import com.selmetec.dls.features.Utils;

import com.google.gson.annotations.SerializedName;

public class ScheduledExamination {
    @SerializedName("CourseId")
    public int courseId;
    @SerializedName("Course")
    public String course;
    @SerializedName("Date")
    public String date;
    @SerializedName("TimeExam")
    private String examTime;
    @SerializedName("StartTime")
    public String startTime;
    @SerializedName("EndTime")
    public String endTime;
    @SerializedName("HallId")
    public String hallId;
    @SerializedName("Hall")
    public String hall;
    @SerializedName("Image")
    public String image;
    
    /**
     * The raw value is private, so callers only get it after Utils.formatDateAndTime.
     */
    public String examTime() {
    	return Utils.formatDateAndTime(examTime);
    }
    
    /**
     * Joins the two strings with a dash: "09:00" and "11:00" give "09:00 - 11:00". A null side
     * prints as "null".
     */
    public String startEndTime() {
    	return String.format("%s - %s", startTime, endTime);
    }
}
