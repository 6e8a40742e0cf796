/*
 * Gson envelope whose "ScheduleExam" key holds the schedule wrapper.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class ExaminationScheduleResponse {
    @SerializedName("ScheduleExam")
    public ExaminationScheduleWrapper wrapper;
}
