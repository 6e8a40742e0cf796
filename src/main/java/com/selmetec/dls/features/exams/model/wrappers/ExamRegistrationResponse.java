/*
 * Gson target for a registration reply, grouping the offered exams, the result flag block and an
 * error string list.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class ExamRegistrationResponse {
    @SerializedName("Exams")
    public RegistrationExams examList;
    @SerializedName("Result")
    public ExamError result;
    @SerializedName("Errors")
    public ExamErrorList errors;
}
