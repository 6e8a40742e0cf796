/*
 * Gson-bound wrapper for the "ScheduledExamInfo" JSON list; the accessor returns a new empty list
 * when the field is null, so callers never receive null.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.ScheduledExam;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScheduledExams {
    @SerializedName("ScheduledExamInfo")
    private List<ScheduledExam> scheduledExamInfo;

    public List<ScheduledExam> scheduledExams() {
        // The fallback is a fresh list that is not stored, so items added to it are not kept in
        // this object.
        return scheduledExamInfo == null ? new ArrayList<>() : scheduledExamInfo;
    }
}
