/*
 * Gson envelope with accepted exams and regular exams. Both getters return new empty wrappers for
 * missing keys, so chained calls never start from null.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class PassedExamsResponse {
    @SerializedName("PriznatiIspiti")
    public AcceptedExams acceptedExams;
    @SerializedName("Ispiti")
    public Exams exams;
    
    public AcceptedExams acceptedExams() {
    	return acceptedExams == null ? new AcceptedExams() : acceptedExams;
    }
    
    public Exams exams() {
    	return exams == null ? new Exams() : exams;
    }
}
