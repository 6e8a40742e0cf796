/*
 * Gson wrapper for RegistrationExam entries; the public list stays null when the key is absent.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.RegistrationExam;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegistrationExams {
    @SerializedName("ExamDetails")
    public List<RegistrationExam> registrationExams;
}
