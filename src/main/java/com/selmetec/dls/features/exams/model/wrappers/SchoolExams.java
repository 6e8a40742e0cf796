/*
 * Gson-bound wrapper for the "OtherSchoolExam" JSON list; its accessor returns a new empty list in
 * place of null, so callers can iterate directly.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.AcceptedExam;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SchoolExams {

    @SerializedName("OtherSchoolExam")
    private List<AcceptedExam> acceptedExams;

    public List<AcceptedExam> acceptedExams() {
        // The empty fallback is not stored, so each call on a null field returns a different list.
        return acceptedExams == null ? new ArrayList<>() : acceptedExams;
    }
}
