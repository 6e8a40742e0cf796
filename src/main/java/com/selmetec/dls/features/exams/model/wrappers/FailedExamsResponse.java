/*
 * Gson envelope for the exam list; exams() returns an empty Exams when the key is absent.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class FailedExamsResponse {
    @SerializedName("Exams")
    public Exams exams;
    
    public Exams exams() {
    	return exams == null ? new Exams() : exams;
    }
}
