/*
 * Gson envelope whose "result" key holds the full ExamRegistrationResponse.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class ExamSuccessRegistrationResponse {
    @SerializedName("result")
    public ExamRegistrationResponse examRegistrationResponse;
}
