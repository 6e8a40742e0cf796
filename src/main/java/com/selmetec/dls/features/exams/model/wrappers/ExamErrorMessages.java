/*
 * Gson target for a list of error strings, with a helper that joins them for display.
 */
package com.selmetec.dls.features.exams.model.wrappers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamErrorMessages {
    @SerializedName("string")
    public List<String> errorMessages;
    
    /**
     * Returns "" for a missing or empty list and the lone entry when there is one. Otherwise it
     * joins the entries with newlines: ["A","B"] gives "A\nB".
     */
    public String errorMessages() {
    	if (errorMessages == null || errorMessages.isEmpty()) return "";
    	int size = errorMessages.size();
    	if (size == 1) return errorMessages.get(0);
    	StringBuilder builder = new StringBuilder();
    	builder.append(errorMessages.get(0));
    	for (int i = 1; i < errorMessages.size(); i++) {
    		builder.append("\n").append(errorMessages.get(i));
    	}
    	return builder.toString();
    }
}
