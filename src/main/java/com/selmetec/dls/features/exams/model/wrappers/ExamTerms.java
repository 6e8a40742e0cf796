/*
 * Gson wrapper around the list of exam terms.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.selmetec.dls.features.exams.model.ExamTerm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamTerms {
    @SerializedName("ExamTermInfo")
    private List<ExamTerm> examTermInfo;
    
    /**
     * Returns the first term; a missing or empty list makes this call throw.
     */
    public ExamTerm examTerm() {
    	return examTermInfo.get(0);
    }
}
