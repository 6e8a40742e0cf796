/*
 * Gson envelope whose "Examinations" key holds the exam period wrapper.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class ScheduleExamResponse {
    @SerializedName("Examinations")
    public Examinations examinations;
}
