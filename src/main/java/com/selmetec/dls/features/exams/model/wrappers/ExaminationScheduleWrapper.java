/*
 * Gson wrapper around the schedule entries. The field is public, but scheduledExaminations() never
 * returns null and gives a new empty list when the key was absent.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.ScheduledExamination;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExaminationScheduleWrapper {
    @SerializedName("ScheduleExamInfo")
    public List<ScheduledExamination> scheduledExaminations;
    
    public List<ScheduledExamination> scheduledExaminations() {
    	return scheduledExaminations == null ? new ArrayList<ScheduledExamination>() : scheduledExaminations;
    }
}
