/*
 * Plain Gson target for one exam period: its id, start and end strings, name, and the
 * ScheduledExams wrapper nested under it.
 */
package com.selmetec.dls.features.exams.model;

import com.selmetec.dls.features.exams.model.wrappers.ScheduledExams;

import com.google.gson.annotations.SerializedName;

public class ExamPeriod {
    @SerializedName("IdExamPeriod")
    public int idExamPeriod;
    @SerializedName("dateStart")
    public String dateStart;
    @SerializedName("DateEnd")
    public String dateEnd;
    @SerializedName("Name")
    public String name;
    @SerializedName("ScheduledExams")
    public ScheduledExams scheduledExams;
}
