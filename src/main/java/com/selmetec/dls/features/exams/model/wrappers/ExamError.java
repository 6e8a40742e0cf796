/*
 * Gson target pairing an integer error flag with its ExamErrorMessages.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

public class ExamError {
    @SerializedName("HasErrors")
    public int hasErrors;
    @SerializedName("Messages")
    public ExamErrorMessages examErrorMessages;
    
    /**
     * Positive values count as errors; 0 or less counts as none.
     */
    public boolean hasErrors() {
    	return hasErrors > 0;
    }
}
